/*
 * An intruder-chance listener that holds the intruder screen's activity, the screen for which the
 * dialog's chosen count is saved.
 */
package app.dialog.security;

import applock.lockapps.fingerprint.password.locker.activity.IntruderMainActivity;

/** The intruder screen behind the chances dialog: the dialog saves the chosen count for it. */
public class IntruderChanceCallback implements IntruderChanceDialog.IntruderChanceListener {
    public final IntruderMainActivity activity;

    public IntruderChanceCallback(IntruderMainActivity activity) {
        this.activity = activity;
    }
}
