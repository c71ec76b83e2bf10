/*
 * Singleton banner holder for two placements: type 1 comes from showSelfLockBanner, and every
 * other type, including 2 from showHomeBanner, counts as the home banner. createLoaders builds the
 * ad configuration list, choosing one of eight placement names by country code and by LockConfig's
 * shouldShowLikeDialog flag, and it overrides BaseAdHolder together with getLogName and
 * isAdEnabled. Each show method reads a background colour from prefs and passes it, with the type,
 * to the inherited four-argument showAd. releaseAds drops the singleton so the next getInstance
 * builds a fresh holder.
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
import app.analytics.UserAdInfo;
import app.util2.ImageUtils;
import def.ad.AdConfig2;
import def.admobbanner.AdmobBannerAd;
import def.placement.AdPlacement;
import def.admobnative.AdmobNativeAd;

import java.util.ArrayList;

import selravex.applockfinger.fingerprintapplock.R;

public class HomeBannerAds extends BaseAdHolder {

    /**
     * Created on demand by getInstance and reset to null by releaseAds.
     */
    public static HomeBannerAds instance;

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public static synchronized HomeBannerAds getInstance() {
        if (instance == null) {
            instance = new HomeBannerAds();
        }
        return instance;
    }

    @Override
    public void releaseAds(Activity activity) {
        // Releases through the base first, then clears the singleton so a later getInstance starts
        // without any state held by this holder.
        super.releaseAds(activity);
        instance = null;
    }

    @Override
    public ArrayList<AdConfig2> createLoaders(Activity activity) {
        // Width taken from the cm_dp_40 dimension resource through AppUtils.pxToDp and handed to
        // AdSize.
        final float adWidth = AppUtils.pxToDp(activity, R.dimen.cm_dp_40);
        // Test id slot 0, the same slot that ModifyLockBannerAds and ThirdLockBannerAds use.
        String testAdId = AdHelper.getTestAdId(activity, 0);
        // Selects the NewUser placement name when true and the plain name otherwise, in every
        // branch.
        boolean showLikeDialog = LockConfig.getInstance(activity).shouldShowLikeDialog(activity);
        ArrayList<AdConfig2> adLoaders;

        // A null code would throw NullPointerException from this string switch. Example: code "DE"
        // with the flag false selects "B_Global02_DG".
        switch (ImageUtils.getCountryCode(activity)) {
            case "US":
                // For "US", "B_GlobalNewUser02_MG" is used when the flag is true and
                // "B_Global02_MG" when it is false.
                adLoaders = showLikeDialog ?
                        CountryHolder.buildAdConfigs(activity, R.layout.ad_home_page, R.layout.ad_home_page, testAdId
                                , new AdPlacement("B_GlobalNewUser02_MG", 1)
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
                                , new AdPlacement("B_Global02_MG", 1)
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
            // "IR" and "YE" fall through to one shared pair of placement names.
            case "YE":
                // "B_GlobalNewUser02_YL_YM" is used when the flag is true and "B_Global02_YL_YM"
                // otherwise.
                adLoaders = showLikeDialog ?
                        CountryHolder.buildAdConfigs(activity, R.layout.ad_home_page, R.layout.ad_home_page, testAdId
                                , new AdPlacement("B_GlobalNewUser02_YL_YM", 1)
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
                                , new AdPlacement("B_Global02_YL_YM", 1)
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
                // "B_GlobalNewUser02_DG" is used when the flag is true and "B_Global02_DG"
                // otherwise.
                adLoaders = showLikeDialog ?
                        CountryHolder.buildAdConfigs(activity, R.layout.ad_home_page, R.layout.ad_home_page, testAdId
                                , new AdPlacement("B_GlobalNewUser02_DG", 1)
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
                                , new AdPlacement("B_Global02_DG", 1)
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
            // Any code not matched above ends up here.
            default:
                // Falls back to the unsuffixed names, "B_GlobalNewUser02" or "B_Global02".
                adLoaders = showLikeDialog ?
                        CountryHolder.buildAdConfigs(activity, R.layout.ad_home_page, R.layout.ad_home_page, testAdId
                                , new AdPlacement("B_GlobalNewUser02", 1)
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
                                , new AdPlacement("B_Global02", 1)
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
        // Each path, default included, assigns adLoaders before its break, so this returns
        // whatever buildAdConfigs produced.
        return adLoaders;
    }

    @Override
    public String getLogName(int type) {
        if (1 == type)
            return "LockSelfBannerAd";
        else
            return "HomeBannerAd";
    }

    @Override
    public boolean isAdEnabled(Activity activity, int type) {
        if (!LockPrefs.isAdEnabled(activity))
            return false;
        if (UserAdInfo.getInstance(activity).premiumUserType != 0)
            return false;
        // Type 1 reads is_enable_lock_banner_ad, the same flag ThirdLockBannerAds checks, so
        // turning it off hides both banners.
        if (1 == type)
            return LockPrefs.getFlagFromCache(activity, "is_enable_lock_banner_ad", true);
        else
            return LockPrefs.getFlagFromCache(activity, "is_enable_home_ad", true);
    }

    public boolean showHomeBanner(Activity activity, ViewGroup adContainer) {
        // Reads the colour through LockApplication.appContext rather than activity.
        // Color.parseColor throws IllegalArgumentException if the stored string is not a valid
        // colour.
        int bgColor = Color.parseColor(LockPrefs.getStringPref(LockApplication.appContext, "home_ad_bg_color", "#141523"));
        // Type 2 routes getLogName to HomeBannerAd and isAdEnabled to is_enable_home_ad, and the
        // inherited showAd result is returned.
        return showAd(activity, 2, adContainer, bgColor);
    }

    public void showSelfLockBanner(Activity activity, ViewGroup adContainer) {
        // The colour below is read through activity.getApplicationContext(), so a null activity
        // has to stop here, unlike in showHomeBanner.
        if (activity == null) return;
        int bgColor = Color.parseColor(LockPrefs.getStringPref(activity.getApplicationContext(), "self_lock_ad_bg_color", "#222638"));
        // The result of showAd is discarded, so callers cannot tell whether anything was attached.
        showAd(activity, 1, adContainer, bgColor);
    }
}
