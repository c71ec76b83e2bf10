/*
 * Rotates the password type arrow back to closed when its popup is dismissed. Unlike the relock
 * popup listener, it has no popup reference to clear.
 */
package app.mireria;

import applock.lockapps.fingerprint.password.locker.activity.SettingsActivity;

import app.lock.support.PatternViewStyler;

import razerdp.basepopup.BasePopupWindow;

public class SecurityPopupDismissListener extends BasePopupWindow.OnDismissListener {
    public final SettingsActivity activity;

    public SecurityPopupDismissListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // razerdp.basepopup.BasePopupWindow.OnDismissListener
    public void onDismiss() {
        PatternViewStyler.getInstance2().rotateArrow(this.activity.passwordTypeArrow, false);
    }
}
