/*
 * Starts splash ad loading. If the splash activity is still alive, it schedules message 3 for five
 * seconds later, logs the init, and asks AdEventLogger to load a splash ad. A SplashAdListener
 * calls back into this task's activity when loading is done.
 */
package app.mireria;

import applock.lockapps.fingerprint.password.locker.activity.SplashActivity;
import applock.lockapps.fingerprint.password.locker.ads.CommonAdActivity;

import ads.admob.AdEventLogger;
import app.analytics.LogUtil;
import def.report.ErrorReporter;
import app.lock.support.DialogThemer;

public class SplashInitTask implements Runnable {
    public final SplashActivity activity;

    public SplashInitTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A finishing activity gets nothing scheduled and no ad is loaded.
        if (!activity.isNotFinishing()) {
            return;
        }
        // Message 3 is queued before loading starts, so it fires after 5000 ms even if the ad
        // callback never arrives.
        activity.handler.sendEmptyMessageDelayed(3, 5000L);
        LogUtil.logDefault("SplashActivity, Admob.init");
        ErrorReporter.getInstance().log("Splash, Admob.init");
        DialogThemer.logEvent("splash_init", "admob_init_1");
        AdEventLogger.loadSplashAd(CommonAdActivity.ensureAdActivity(activity), false, new SplashAdListener(this));
    }
}
