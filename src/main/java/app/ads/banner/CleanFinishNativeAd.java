/*
 * Supplies the native ad laid out by R.layout.ad_clean_finish_native as a lazily created
 * singleton. It plugs into BannerAdHolder by providing its list of ad sources, its enable rule and
 * its name.
 */
package app.ads.banner;

import android.app.Activity;

import cylalin.activity.CountryHolder;

import def.admobbanner.AdmobBannerAd;
import def.ad.AdConfig2;
import app.analytics.AppUtils;
import app.analytics.LockConfig;
import app.analytics.LockPrefs;
import app.analytics.UserAdInfo;
import def.dimension.AdDimension;
import def.placement.AdPlacement;
import def.adsize.AdSize;

import java.util.ArrayList;

import selravex.applockfinger.fingerprintapplock.R;

public class CleanFinishNativeAd extends BannerAdHolder {
    public static CleanFinishNativeAd instance;

    /**
     * Synchronized so that two threads cannot create separate instances.
     */
    public static synchronized CleanFinishNativeAd getInstance() {
        if (instance == null) {
            instance = new CleanFinishNativeAd();
        }
        return instance;
    }

    @Override
    public ArrayList<AdConfig2> createAdList(Activity wr) {
        float height = AppUtils.getDimensionPx(wr, R.dimen.cm_dp_40);
        float width = AppUtils.getDimensionPx(wr, R.dimen.cm_dp_188);
        String testAdId = AdHelper.getTestAdId(wr, 1);
        ArrayList<AdConfig2> adItems;
        if (LockConfig.getInstance(wr).shouldShowLikeDialog(wr)) {
            adItems = CountryHolder.buildNativeAdList(wr, R.layout.ad_clean_finish_native, testAdId, new AdPlacement("R_N_CleanNewUser02", 1), new AdDimension(width), new AdSize(height),
                    new AdmobBannerAd(wr, "YOUR_ADMOB_NATIVE_ID"),
                    new AdmobBannerAd(wr, "YOUR_ADMOB_NATIVE_ID"),
                    new AdmobBannerAd(wr, "YOUR_ADMOB_NATIVE_ID"));
        } else {
            adItems = CountryHolder.buildNativeAdList(wr, R.layout.ad_clean_finish_native, testAdId, new AdPlacement("R_N_Clean02", 1), new AdDimension(width), new AdSize(height),
                    new AdmobBannerAd(wr, "YOUR_ADMOB_NATIVE_ID"),
                    new AdmobBannerAd(wr, "YOUR_ADMOB_NATIVE_ID"),
                    new AdmobBannerAd(wr, "YOUR_ADMOB_NATIVE_ID"));
        }
        return adItems;
    }

    @Override
    public boolean isAdEnabled(Activity wr, int index) {
        if (!LockPrefs.isAdEnabled(wr)) {
            return false;
        }
        if (!LockPrefs.getFlagFromCache(wr, "is_enable_clean_finish_ad", true)) {
            return false;
        }
        return UserAdInfo.getInstance(wr).premiumUserType == 0;
    }

    @Override
    public String getAdName(int sceneId) {
        return "CleanFinishCardAd";
    }
}
