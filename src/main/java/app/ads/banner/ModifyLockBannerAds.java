/*
 * Singleton banner holder for a placement whose ad list holds only Admob banner units.
 * createLoaders picks one of two placement names by shouldShowLikeDialog, and isAdEnabled and
 * getLogName ignore their type argument. Unlike the home and third-lock holders it does not
 * override releaseAds, so this class never resets its instance field.
 */
package app.ads.banner;

import android.app.Activity;

import cylalin.activity.CountryHolder;

import def.adsize.AdSize;
import app.analytics.AppUtils;
import app.analytics.LockConfig;
import app.analytics.LockPrefs;
import app.analytics.UserAdInfo;
import def.ad.AdConfig2;
import def.admobbanner.AdmobBannerAd;
import def.placement.AdPlacement;

import java.util.ArrayList;

import selravex.applockfinger.fingerprintapplock.R;

public class ModifyLockBannerAds extends BaseAdHolder {

    public static ModifyLockBannerAds instance;

    /**
     * Synchronized lazy creation; the instance persists for the life of the process unless other
     * code clears it.
     */
    public static synchronized ModifyLockBannerAds getInstance() {
        if (instance == null) {
            instance = new ModifyLockBannerAds();
        }
        return instance;
    }

    @Override
    public ArrayList<AdConfig2> createLoaders(Activity activity) {
        final float adWidth = AppUtils.pxToDp(activity, R.dimen.cm_dp_40);
        String testAdId = AdHelper.getTestAdId(activity, 0);
        boolean showLikeDialog = LockConfig.getInstance(activity).shouldShowLikeDialog(activity);

        return showLikeDialog ?
                CountryHolder.buildAdConfigs(activity, R.layout.ad_unlock_confirm_banner, R.layout.ad_unlock_confirm_banner, testAdId
                        , new AdPlacement("B_N_HomeListNewUser", 1)
                        , new AdSize(adWidth)
                        , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                        , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                        , null, null, null
                        , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                ) :
                CountryHolder.buildAdConfigs(activity, R.layout.ad_unlock_confirm_banner, R.layout.ad_unlock_confirm_banner, testAdId
                        , new AdPlacement("B_N_HomeList", 1)
                        , new AdSize(adWidth)
                        , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                        , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                        , null, null, null
                        , new AdmobBannerAd(activity, "ca-app-pub-0000000000000000/0000000000")
                );
    }

    @Override
    public String getLogName(int type) {
        // Used for every type.
        return "ModifyLockBannerAd";
    }

    @Override
    public boolean isAdEnabled(Activity activity, int type) {
        if (!LockPrefs.isAdEnabled(activity))
            return false;
        if (UserAdInfo.getInstance(activity).premiumUserType != 0)
            return false;
        return LockPrefs.getFlagFromCache(activity, "enable_modify_lock_banner_ad", true);
    }
}
