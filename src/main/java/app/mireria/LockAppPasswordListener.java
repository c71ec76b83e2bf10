/*
 * Connects the PIN or pattern input view to the lock screen. Vibration and the tip text come from
 * LockConfig. A wrong entry raises the failure counts and triggers intruder handling, and a
 * completed entry unlocks once no countdown is active. Auto-submit is off and step changes are
 * ignored.
 */
package app.mireria;

import android.view.View;
import applock.lockapps.fingerprint.password.locker.activity.LockAppActivity;

import app.analytics.CountdownManager;
import app.analytics.LockConfig;
import def.callback.AdListener;
import def.error.AdError;

public class LockAppPasswordListener implements AdListener {
    public final LockAppActivity activity;

    public LockAppPasswordListener(LockAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isInputVibrationEnabled() {
        return LockConfig.getInstance(activity).inputVibrationEnabled;
    }

    @Override
    public String getTipText() {
        if (activity.usePattern) {
            return LockConfig.getInstance(activity).lockPattern;
        }
        return LockConfig.getInstance(activity).pinCode;
    }

    @Override
    public void onInputError(int i, int i2) {
        // input is ignored while the countdown is running
        if (CountdownManager.getInstance().remainingSeconds > 0) {
            return;
        }
        LockAppActivity activity = this.activity;
        // Both the activity's failCount and the persistent count in LockConfig go up by one before
        // handleIntrude runs.
        activity.failCount++;
        LockConfig.getInstance(activity).incrementCount();
        this.activity.handleIntrude();
    }

    @Override
    public boolean isAutoSubmit() {
        return false;
    }

    @Override
    public void onStepChanged(int i) {
    }

    @Override
    public void onInputChanged(int i) {
        LockAppActivity activity = this.activity;
        // When the input view reports 0 while the fingerprint icon is visible, fingerprint
        // recognition is requested again.
        if (activity.fingerprintIcon.getVisibility() == View.VISIBLE &&
                i == 0) {
            activity.requestFingerprint();
        }
    }

    @Override
    public void onInputComplete(int i, String str, AdError adError) {
        // A remainingSeconds of 0 or below unlocks the screen. While the countdown still runs, the
        // completed entry is dropped.
        if (CountdownManager.getInstance().remainingSeconds <= 0) {
            LockAppActivity.onVerifySuccess(activity);
            return;
        }
    }
}
