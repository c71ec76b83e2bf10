/*
 * Callback handed to the ad SDK's start-up by the first-run app list. onInitFinished logs and
 * calls loadAppList for both values of isAdReady. Whether ads loaded therefore never holds the
 * list back; only init completing or the timeout starts it.
 */
package app.mireria;

import ads.admob.SplashAdCallback;
import app.analytics.LogUtil;
import applock.lockapps.fingerprint.password.locker.activity.MultiLockAppActivity;

/**
 * The first-run app list waits for AdMob's start-up (at most 5 s, the screen's message 1); when it
 * finishes first, the list loads at once (loadAppList also drops the pending timeout).
 */
public final class MultiLockAdInitListener implements SplashAdCallback {
    public final MultiLockAppActivity activity;

    public MultiLockAdInitListener(MultiLockAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitFinished(boolean isAdReady) {
        LogUtil.logDefault("MultiLockAppActivity, Admob.init.OK");
        activity.loadAppList();
    }
}
