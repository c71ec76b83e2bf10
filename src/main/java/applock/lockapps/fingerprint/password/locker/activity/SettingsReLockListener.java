/*
 * Applies the same three relock choices on the settings screen, stored through
 * SettingsActivity.setRelockDelay: -1 for screen off, 0 for after exiting, or the time picked in a
 * RelockTimeDialog opened with the theme flag false and LockConfig's current lockMode.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import applock.lockapps.fingerprint.password.locker.view.ReLockOptionPopup;

import app.analytics.LockConfig;
import app.dialog.security.RelockTimeDialog;

public class SettingsReLockListener implements ReLockOptionPopup.ReLockListener {
    public final SettingsActivity activity;

    public SettingsReLockListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScreenOffSelected() {
        SettingsActivity.setRelockDelay(this.activity, -1);
    }

    @Override
    public void onCustomTimeSelected() {
        new RelockTimeDialog(this.activity, LockConfig.getInstance(this.activity).lockMode, false, new RelockTimeDialog.RelockSelectListener() {
            @Override
            public void onTimeSelected(int time) {
                SettingsActivity.setRelockDelay(activity, time);
            }

            @Override
            public void onCancel() {
            }
        }).show();
        // Message 10 is queued 150 ms after the dialog opens, whether or not a time is later
        // picked.
        this.activity.handler.sendEmptyMessageDelayed(10, 150L);
    }

    @Override
    public void onAfterExitingSelected() {
        SettingsActivity.setRelockDelay(this.activity, 0);
    }
}
