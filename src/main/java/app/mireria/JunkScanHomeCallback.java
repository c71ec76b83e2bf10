/*
 * Receives the home screen's junk scan result as a Long. A value above zero saves a flag to show
 * the scan animation and plays it on the home activity. Zero or less is only logged. The result
 * returned is always null.
 */
package app.mireria;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;

import app.analytics.LogUtil;
import app.analytics.LockSharedPrefs;
import kotlin.jvm.functions.Function1;

// 主页扫描完成回调
public class JunkScanHomeCallback implements Function1 {
    public final HomeActivity activity;

    public JunkScanHomeCallback(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public Object invoke(Object obj) {
        Long l = (Long) obj;
        LogUtil.logDefault("junkScanHome:" + l);
        if (l.longValue() > 0) {
            LockSharedPrefs.getInstance().putBoolean(this.activity, "nedd_show_scan_animation", true);
            this.activity.showJunkAnimation();
            return null;
        }
        return null;
    }
}
