/*
 * Handles the dismiss tap on the home screen's no-fingerprint tip. It hides the tip and records in
 * LockConfig that the tip has been shown.
 */
package app.mireria;

import android.view.View;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;

import app.analytics.LockConfig;

// 主页其他交互
public class HomeActionClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public HomeActionClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.hideFingerprintTip();
        LockConfig.getInstance(this.activity).setNoFingerprintTipShown(this.activity, true);
    }
}
