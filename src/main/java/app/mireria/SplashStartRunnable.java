/*
 * Starts the splash screen's ads when run, unless the activity is finishing by then, in which case
 * a delayed post does nothing.
 */
package app.mireria;

import applock.lockapps.fingerprint.password.locker.activity.SplashActivity;

public class SplashStartRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashStartRunnable(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (!this.activity.isNotFinishing()) {
            return;
        }
        this.activity.initSplashAds();
    }
}
