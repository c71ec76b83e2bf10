/*
 * Handles the new-app lock switch: each toggle sets the lock-new-apps flag in LockConfig and
 * persists it under "enable_lock_new_app", and turning it off also sends an "asknew_off" event.
 */
package app.dialog.security;

import android.widget.CompoundButton;

import applock.lockapps.fingerprint.password.locker.base.LockApplication;

import app.analytics.AnalyticsSender;
import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;

public class NewAppLockSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final NewAppLockView dialog;

    public NewAppLockSwitchListener(NewAppLockView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LockConfig lockConfig = LockConfig.getInstance(dialog.getContext());
        // Both the in-memory flag and the stored preference are written so the running session and
        // later launches agree.
        lockConfig.lockNewAppEnabled = isChecked;
        LockSharedPrefs.getInstance().putBoolean(LockApplication.appContext, "enable_lock_new_app", isChecked);
        if (!isChecked) {
            AnalyticsSender.sendGaEvent(dialog.getContext(), "asknew_off", "");
        }
    }

}
