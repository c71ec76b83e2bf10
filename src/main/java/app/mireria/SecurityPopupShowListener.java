package app.mireria;

import applock.lockapps.fingerprint.password.locker.activity.SettingsActivity;

import app.lock.support.PatternViewStyler;

import razerdp.basepopup.BasePopupWindow;

/**
 * When the password-type popup opens, its arrow animates to the open state.
 * SecurityPopupDismissListener reverses this.
 */
public class SecurityPopupShowListener implements BasePopupWindow.CB1 {
    public final SettingsActivity activity;

    public SecurityPopupShowListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // razerdp.basepopup.BasePopupWindow.CB1
    public void a() {
        PatternViewStyler.getInstance2().animateArrow(this.activity.passwordTypeArrow, true);
    }
}
