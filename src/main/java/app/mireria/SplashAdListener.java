/*
 * Callback for splash ad initialisation. Once AdMob reports it has finished, it logs the event to
 * three places and hands control back to the splash activity.
 */
package app.mireria;

import ads.admob.SplashAdCallback;
import app.analytics.LogUtil;
import def.report.ErrorReporter;
import app.lock.support.DialogThemer;

public final class SplashAdListener implements SplashAdCallback {
    public final SplashInitTask splashTask;

    public SplashAdListener(SplashInitTask splashTask) {
        this.splashTask = splashTask;
    }

    @Override
    public final void onInitFinished(boolean isAdReady) {
        SplashInitTask task = splashTask;
        ErrorReporter.getInstance().log("Splash, Admob.init.OK");
        LogUtil.logDefault("SplashActivity, Admob.init.OK");
        DialogThemer.logEvent("splash_init", "admob_init_ok_1");
        // Whatever isAdReady holds, control passes to the splash activity's showAdOrProceed.
        task.activity.showAdOrProceed();
    }
}
