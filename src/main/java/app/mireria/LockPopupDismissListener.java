/*
 * Cleans up when the relock option popup closes. It drops the activity's reference to the popup
 * and rotates the relock option arrow back to its closed position.
 */
package app.mireria;

import applock.lockapps.fingerprint.password.locker.activity.SettingsActivity;

import app.lock.support.PatternViewStyler;

import razerdp.basepopup.BasePopupWindow;

public class LockPopupDismissListener extends BasePopupWindow.OnDismissListener {
    public final SettingsActivity activity;

    public LockPopupDismissListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // razerdp.basepopup.BasePopupWindow.OnDismissListener
    public void onDismiss() {
        this.activity.relockOptionPopup = null;
        PatternViewStyler.getInstance2().rotateArrow(this.activity.relockOptionArrow, false);
    }
}
