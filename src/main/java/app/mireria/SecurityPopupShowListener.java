/*
 * Rotates the password type arrow to its open position when that popup shows.
 * SecurityPopupDismissListener turns it back when the popup closes.
 */
package app.mireria;

import applock.lockapps.fingerprint.password.locker.activity.SettingsActivity;

import app.lock.support.PatternViewStyler;

import razerdp.basepopup.BasePopupWindow;

public class SecurityPopupShowListener implements BasePopupWindow.OnPopupWindowShowListener {
    public final SettingsActivity activity;

    public SecurityPopupShowListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // razerdp.basepopup.BasePopupWindow.OnPopupWindowShowListener
    public void onShowing() {
        PatternViewStyler.getInstance2().rotateArrow(this.activity.passwordTypeArrow, true);
    }
}
