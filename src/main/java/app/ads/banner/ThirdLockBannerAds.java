/*
 * Singleton banner holder for the third-app lock screen, built like the home holder. createLoaders
 * picks one of eight placement names by country code and shouldShowLikeDialog, using the same unit
 * sequence. isAdEnabled adds a grace window: for a configured number of hours after the first
 * recorded lock-app selection, no ad is allowed, and the first call with the window active stores
 * that time if none exists. load, show and release wrap the inherited reloadAd, showAd and
 * releaseAds, and releasing clears the singleton.
 */
package app.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

import cylalin.activity.CountryHolder;

import applock.lockapps.fingerprint.password.locker.base.LockApplication;

import def.adsize.AdSize;
import app.analytics.AppUtils;
import app.analytics.LockConfig;
import app.analytics.LockPrefs;
import app.analytics.LockSharedPrefs;
import app.analytics.UserAdInfo;
import app.util2.ImageUtils;
import def.ad.AdConfig2;
import def.admobbanner.AdmobBannerAd;
import def.placement.AdPlacement;
import def.admobnative.AdmobNativeAd;

import java.util.ArrayList;

import selravex.applockfinger.fingerprintapplock.R;

public class ThirdLockBannerAds extends BaseAdHolder {
    /**
     * Reset to null by releaseAds, which release() also reaches.
     */
    public static ThirdLockBannerAds instance;

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public static synchronized ThirdLockBannerAds getInstance() {
        if (instance == null) {
            instance = new ThirdLockBannerAds();
        }
        return instance;
    }

    @Override
    public void releaseAds(Activity activity) {
        // The base release runs first; clearing instance then makes the next getInstance build a
        // new holder.
        super.releaseAds(activity);
        instance = null;
    }

    @Override
    public ArrayList<AdConfig2> createLoaders(Activity activity) {
        // Width from the cm_dp_40 dimension through AppUtils.pxToDp, as in the other holders.
        final float adWidth = AppUtils.pxToDp(activity, R.dimen.cm_dp_40);
        String testAdId = AdHelper.getTestAdId(activity, 0);
        boolean showLikeDialog = LockConfig.getInstance(activity).shouldShowLikeDialog(activity);
        ArrayList<AdConfig2> adLoaders;
        // A null code throws NullPointerException from the string switch. Example: code "US" with
        // the flag true picks "B_XlockNewUser02_MG".
        switch (ImageUtils.getCountryCode(activity)) {
            case "US":
                adLoaders = showLikeDialog ?
                        CountryHolder.buildAdConfigs(activity, R.layout.ad_home_page, R.layout.ad_home_page, testAdId
                                , new AdPlacement("B_XlockNewUser02_MG", 1)
                                , new AdSize(adWidth)
                                // Admob
                                , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobNativeAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobNativeAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobNativeAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                        ) :
                        CountryHolder.buildAdConfigs(activity, R.layout.ad_home_page, R.layout.ad_home_page, testAdId
                                , new AdPlacement("B_XlockAdapterBanner02_MG", 1)
                                , new AdSize(adWidth)
                                // Admob
                                , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobNativeAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobNativeAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobNativeAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                        );
                break;
            case "IR":
            // "IR" and "YE" share "B_XlockNewUser02_YL_YM" and "B_XlockAdapterBanner02_YL_YM".
            case "YE":
                adLoaders = showLikeDialog ?
                        CountryHolder.buildAdConfigs(activity, R.layout.ad_home_page, R.layout.ad_home_page, testAdId
                                , new AdPlacement("B_XlockNewUser02_YL_YM", 1)
                                , new AdSize(adWidth)
                                // Admob
                                , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobNativeAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobNativeAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobNativeAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                        ) :
                        CountryHolder.buildAdConfigs(activity, R.layout.ad_home_page, R.layout.ad_home_page, testAdId
                                , new AdPlacement("B_XlockAdapterBanner02_YL_YM", 1)
                                , new AdSize(adWidth)
                                // Admob
                                , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobNativeAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobNativeAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobNativeAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                        );
                break;
            case "DE":
                // "B_XlockNewUser02_DG" is used when the flag is true and
                // "B_XlockAdapterBanner02_DG" otherwise.
                adLoaders = showLikeDialog ?
                        CountryHolder.buildAdConfigs(activity, R.layout.ad_home_page, R.layout.ad_home_page, testAdId
                                , new AdPlacement("B_XlockNewUser02_DG", 1)
                                , new AdSize(adWidth)
                                // Admob
                                , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobNativeAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobNativeAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobNativeAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                        ) :
                        CountryHolder.buildAdConfigs(activity, R.layout.ad_home_page, R.layout.ad_home_page, testAdId
                                , new AdPlacement("B_XlockAdapterBanner02_DG", 1)
                                , new AdSize(adWidth)
                                // Admob
                                , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobNativeAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobNativeAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobNativeAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                        );
                break;
            // Codes not matched above use the unsuffixed "B_XlockNewUser02" or
            // "B_XlockAdapterBanner02".
            default:
                adLoaders = showLikeDialog ?
                        CountryHolder.buildAdConfigs(activity, R.layout.ad_home_page, R.layout.ad_home_page, testAdId
                                , new AdPlacement("B_XlockNewUser02", 1)
                                , new AdSize(adWidth)
                                // Admob
                                , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobNativeAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobNativeAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobNativeAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                        ) :
                        CountryHolder.buildAdConfigs(activity, R.layout.ad_home_page, R.layout.ad_home_page, testAdId
                                , new AdPlacement("B_XlockAdapterBanner02", 1)
                                , new AdSize(adWidth)
                                // Admob
                                , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobNativeAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobNativeAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobNativeAd(activity, "ca-app-pub-0000000000000000/0000000000")
                                , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                        );
                break;
        }
        // Each branch assigns adLoaders before its break, so the list from buildAdConfigs is
        // returned unchanged.
        return adLoaders;
    }

    @Override
    public String getLogName(int type) {
        // Ignores type, so 3 from showThirdBanner and any type passed to load log under the same
        // name.
        return "LockThirdBannerAd";
    }

    @Override
    public boolean isAdEnabled(Activity activity, int type) {
        if (!LockPrefs.isAdEnabled(activity))
            return false;
        // Shares is_enable_lock_banner_ad with HomeBannerAds type 1, so one flag controls both
        // lock banners.
        if (!LockPrefs.getFlagFromCache(activity, "is_enable_lock_banner_ad", true))
            return false;
        if (UserAdInfo.getInstance(activity).premiumUserType != 0)
            return false;
        // The default of 0 disables the window entirely, and any positive value is counted in
        // whole hours.
        int showAdDailyHours = LockPrefs.getIntPrefNonNegative(activity, "third_lock_no_ad_daily_hours", 0);
        if (showAdDailyHours > 0) {
            long firstSelectTime = LockConfig.getInstance(activity).firstSelectLockAppTime;
            // Zero means no selection has been recorded. The current time is stored in LockConfig
            // and persisted under firstSelectLockAppTime, so later calls measure from it.
            if (firstSelectTime == 0) {
                firstSelectTime = System.currentTimeMillis();
                LockConfig lockConfig = LockConfig.getInstance(activity);
                lockConfig.firstSelectLockAppTime = firstSelectTime;
                LockSharedPrefs.getInstance().putLong(activity, "firstSelectLockAppTime", lockConfig.firstSelectLockAppTime);
            }
            // Milliseconds since the recorded first selection.
            long gap = System.currentTimeMillis() - firstSelectTime;
            // Example: a 24-hour window with the first selection 10 hours ago gives a gap of
            // 36000000, which is less than 86400000, so no ad. The long cast keeps the product
            // from overflowing int once the hours exceed 596. A stored time ahead of the clock
            // fails the first test, and the ad is allowed.
            if (System.currentTimeMillis() > firstSelectTime && gap < (long) showAdDailyHours * 3600000) {
                return false;
            }
        }
        return true;
    }

    /**
     * The stored colour must parse with Color.parseColor, like the default "#222638", or it throws
     * IllegalArgumentException. Type 3 is the value that getLogName and isAdEnabled receive.
     */
    public boolean showThirdBanner(Activity activity, ViewGroup adContainer) {
        int bgColor = Color.parseColor(LockPrefs.getStringPref(LockApplication.appContext, "third_lock_ad_bg_color", "#222638"));
        return showAd(activity, 3, adContainer, bgColor);
    }

    /** The third-app lock overlay's names for reloadAd, showThirdBanner and releaseAds. */
    public void load(Activity activity, int type, AdReadyListener readyListener) {
        reloadAd(activity, type, readyListener);
    }

    public boolean show(Activity activity, ViewGroup adContainer) {
        return showThirdBanner(activity, adContainer);
    }

    public void release() {
        // Goes through the releaseAds override with a null activity, so the singleton is also
        // cleared and the next getInstance builds a new holder.
        releaseAds(null);
    }
}
