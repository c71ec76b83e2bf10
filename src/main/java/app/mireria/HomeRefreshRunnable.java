/*
 * Shows the home screen's banner ad and then its interstitial ad, but only while the activity
 * reports itself active. If the post runs after that, nothing happens.
 */
package app.mireria;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;

// 主页刷新
public class HomeRefreshRunnable implements Runnable {
    public final HomeActivity activity;

    public HomeRefreshRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (!this.activity.isActive()) {
            return;
        }
        HomeActivity.showBannerAd(this.activity);
        HomeActivity.showInterstitialAd(this.activity);
    }
}
