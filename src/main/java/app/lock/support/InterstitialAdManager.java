/*
 * Coordinates full-screen and banner ads around an unlock-confirmation dialog. showAd preloads the
 * full-screen ad when the splash ad is not ready, reloads the banner, and opens the dialog with
 * the caller's callback. The static show later displays the full-screen ad only if it has finished
 * loading.
 */
package app.lock.support;

import android.app.Activity;

import applock.lockapps.fingerprint.password.locker.ads.CommonAdActivity;

import app.ads.banner.BaseAdHolder;
import app.ads.banner.ModifyLockBannerAds;
import app.ads.banner.ModifyLockFullAds;
import app.ads.banner.SplashFullAd;
import app.dispatch.CallbackAdapter;
import app.dialog.security.UnlockConfirmDialog;
import def.model.AppInfo;

public class InterstitialAdManager {


    public static InterstitialAdManager instance;
    public UnlockConfirmDialog adDialog;
    public boolean adShowing;
    public long lastShowTime;


    public static synchronized InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }




    /**
     * Shows the full-screen ad that showAd loaded, when it is ready; otherwise nothing shows.
     */
    public static void show(Activity activity) {
        // Both the readiness check and the display use the activity that ensureAdActivity returns
        // for the given one.
        Activity adActivity = CommonAdActivity.ensureAdActivity(activity);
        if (ModifyLockFullAds.getInstance().isAdReady(adActivity)) {
            ModifyLockFullAds.getInstance().showAd(adActivity, null);
        }
    }

    public void showAd(Activity activity, AppInfo appInfo, UnlockConfirmDialog.ConfirmCallback confirmCallback) {
        // A full-screen ad is loaded only when the splash ad is not ready for that activity.
        if (!SplashFullAd.getInstance().isAdReady(CommonAdActivity.ensureAdActivity(activity))) {
            ModifyLockFullAds.getInstance().loadAd(CommonAdActivity.ensureAdActivity(activity), null);
        }
        getInstance().adShowing = false;


        BaseAdHolder bannerAds = ModifyLockBannerAds.getInstance();
        Activity adActivity = CommonAdActivity.ensureAdActivity(activity);
        CallbackAdapter callback = new CallbackAdapter(activity, 2);
        // The reload runs while holding the banner holder's monitor, serializing it with any other
        // code synchronized on that holder.
        synchronized (bannerAds) {
            bannerAds.reloadAd(adActivity, 4, callback);
        }


        UnlockConfirmDialog dialog = new UnlockConfirmDialog(activity, appInfo);
        // The new dialog replaces any earlier one in adDialog; its callback is set before show so
        // it is in place when the user answers.
        adDialog = dialog;
        dialog.callback = confirmCallback;

        adDialog.show();
    }


}
