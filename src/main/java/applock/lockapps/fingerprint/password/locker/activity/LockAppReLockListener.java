/*
 * Handles relock choices from ReLockOptionPopup on the lock screen. Screen off stores -1 and after
 * exiting stores 0 through LockAppActivity.saveLockMode. A custom time opens a RelockTimeDialog
 * seeded with LockConfig's lockMode and the activity's lightTheme. The dialog is held in the
 * activity's relockTimeDialog field. Picking a time saves it and then calls onRelockChanged, while
 * cancelling calls onRelockChanged alone.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import applock.lockapps.fingerprint.password.locker.view.ReLockOptionPopup;

import app.analytics.LockConfig;
import app.dialog.security.RelockTimeDialog;

public class LockAppReLockListener implements ReLockOptionPopup.ReLockListener {
    public final LockAppActivity activity;

    public LockAppReLockListener(LockAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScreenOffSelected() {
        LockAppActivity.saveLockMode(this.activity, -1);
    }

    @Override
    public void onCustomTimeSelected() {
        // prepareRelockDialog runs before the field is replaced by the new dialog.
        this.activity.prepareRelockDialog();
        this.activity.relockTimeDialog = new RelockTimeDialog(this.activity, LockConfig.getInstance(this.activity).lockMode, this.activity.lightTheme, new RelockTimeDialog.RelockSelectListener() {
            @Override
            public void onTimeSelected(int time) {
                LockAppActivity.saveLockMode(activity, time);
                activity.onRelockChanged();
            }

            @Override
            public void onCancel() {
                int delay = LockAppActivity.relockDelay;
                activity.onRelockChanged();
            }
        });
        this.activity.relockTimeDialog.show();
    }

    @Override
    public void onAfterExitingSelected() {
        LockAppActivity.saveLockMode(this.activity, 0);
    }
}
