/*
 * Rotates the relock option arrow to its open position when the popup shows.
 * LockPopupDismissListener turns it back when the popup is dismissed.
 */
package app.mireria;

import applock.lockapps.fingerprint.password.locker.activity.SettingsActivity;

import app.lock.support.PatternViewStyler;

import razerdp.basepopup.BasePopupWindow;

public class LockPopupShowListener implements BasePopupWindow.OnPopupWindowShowListener {
    public final SettingsActivity activity;

    public LockPopupShowListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // razerdp.basepopup.BasePopupWindow.OnPopupWindowShowListener
    public void onShowing() {
        PatternViewStyler.getInstance2().rotateArrow(this.activity.relockOptionArrow, true);
    }
}
