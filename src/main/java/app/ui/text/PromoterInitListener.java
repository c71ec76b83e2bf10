/*
 * Promoter init callback that only logs whether data initialisation succeeded; the constructor
 * ignores the LockApplication it receives.
 */
package app.ui.text;

import applock.lockapps.fingerprint.password.locker.base.LockApplication;

import app.analytics.LogUtil;
import app.promoter.Promoter;

public class PromoterInitListener implements Promoter.InitDataListener {

    public PromoterInitListener(LockApplication baseApplication) {
    }

    @Override
    public void onPromoterInitData(boolean success) {
        LogUtil.logDefault("Promoter.initData:" + success);
    }
}
