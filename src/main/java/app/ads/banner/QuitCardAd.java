/*
 * Supplies the exit-screen banner ad through a lazily created singleton. It builds a list of three
 * AdMob banner sources sized to the screen width. It reports the ad as enabled only when ads are
 * on, the is_enable_quite_ad flag is set and the user has no premium type. releaseAds destroys the
 * active and the loading loader and clears the singleton, so the next getInstance call creates a
 * fresh holder.
 */
package app.ads.banner;

import android.app.Activity;

import cylalin.activity.CountryHolder;

import app.analytics.AppUtils;
import app.analytics.LockConfig;
import app.analytics.LockPrefs;
import app.analytics.ScreenHelper;
import app.analytics.UserAdInfo;
import app.lock.support.PatternViewStyler;
import def.adsize.AdSize;
import def.ad.AdConfig2;
import app.ads.loader.AdLoader;
import def.admobbanner.AdmobBannerAd;
import def.placement.AdPlacement;
import def.dimension.AdDimension;

import java.util.ArrayList;

import selravex.applockfinger.fingerprintapplock.R;

public class QuitCardAd extends BannerAdHolder {
    public static QuitCardAd instance;
    public static synchronized QuitCardAd getInstance() {
        if (instance == null) {
            instance = new QuitCardAd();
        }
        return instance;
    }

    @Override
    public ArrayList<AdConfig2> createAdList(Activity activity) {
        // sideMargin is used both as the side margin and as the AdSize. For example, with a 1080 px
        // screen and sideMargin = 120 px, the width adWidth = 1080 - 240 = 840.
        float sideMargin = AppUtils.getDimensionPx(activity, R.dimen.cm_dp_40);
        ScreenHelper screenHelper = PatternViewStyler.getInstance2();
        // A screenWidth of 0 means the metrics are not loaded yet. Without loading them, adWidth
        // would come out negative.
        if (screenHelper.screenWidth == 0) {
            screenHelper.loadDisplayMetrics(activity);
        }

        float adWidth = screenHelper.screenWidth - (sideMargin * 2.0f);
        String testAdId = AdHelper.getTestAdId(activity, 1);
        ArrayList<AdConfig2> adConfigs;
        // The branches differ only in placement name: R_N_ExitNewUser02 when shouldShowLikeDialog
        // holds, R_N_Exit02 otherwise; layout, sizes and sources are the same.
        if (LockConfig.getInstance(activity).shouldShowLikeDialog(activity)) {
            adConfigs = CountryHolder.buildAdList(activity, R.layout.ad_exit_app, testAdId,
                    new AdPlacement("R_N_ExitNewUser02", 1), new AdDimension(adWidth), new AdSize(sideMargin),
                    new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000"),
                    new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000"),
                    new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000"));
        } else {
            adConfigs = CountryHolder.buildAdList(activity, R.layout.ad_exit_app, testAdId,
                    new AdPlacement("R_N_Exit02", 1), new AdDimension(adWidth), new AdSize(sideMargin),
                    new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000"),
                    new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000"),
                    new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000"));
        }
        return adConfigs;
    }

    @Override
    public boolean isAdEnabled(Activity activity, int tag) {
        if(!LockPrefs.isAdEnabled(activity)) {
            return false;
        } else if(!LockPrefs.getFlagFromCache(activity, "is_enable_quite_ad", true)) {
            return false;
        } else if(UserAdInfo.getInstance(activity).premiumUserType != 0) {
            return false;
        }
        return true;
    }

    @Override
    public String getAdName(int logTag) {
        return "QuitCardAd";
    }

    public void releaseAds(Activity activity) {
        // Each loader is destroyed, and its listener and ready callback are set to null before the
        // reference is dropped, so the wrapper stops referring to them.
        if (activeLoader != null) {
            AdLoader loader = activeLoader.loader;
            if (loader != null) {
                loader.destroy(activity);
            }
            activeLoader.adListener = null;
            activeLoader.readyCallback = null;
            activeLoader = null;
        }
        if (loadingLoader != null) {
            AdLoader loader = loadingLoader.loader;
            if (loader != null) {
                loader.destroy(activity);
            }
            loadingLoader.adListener = null;
            loadingLoader.readyCallback = null;
            loadingLoader = null;
        }
        // Dropping both views and clearing the singleton keeps getInstance from handing out this
        // released holder again.
        shownView = null;
        cachedView = null;
        instance = null;
    }
}
