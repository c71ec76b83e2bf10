/*
 * Input callback for the lock window's code entry. It supplies settings from LockConfig and reacts
 * to entries: a wrong one raises the window's and LockConfig's failure counts and calls
 * handleIntrude, and a right one calls onUnlockSuccess. Both are skipped while CountdownManager
 * reports seconds remaining, so nothing is counted or unlocked during a lockout.
 */
package app.lockscreen;

import android.view.View;

import applock.lockapps.fingerprint.password.locker.view.LockAppWindow;

import app.analytics.CountdownManager;
import app.analytics.LockConfig;

import def.error.AdError;
import def.callback.AdListener;

import java.util.Objects;

public class LockViewCallback implements AdListener {
    public final LockAppWindow lockView;

    public LockViewCallback(LockAppWindow lockView) {
        this.lockView = lockView;
    }

    @Override
    public boolean isInputVibrationEnabled() {
        return LockConfig.getInstance(lockView.context).inputVibrationEnabled;
    }

    @Override
    public String getTipText() {
        // Each call reads the current LockConfig, so a changed setting shows without rebuilding
        // this callback.
        if (lockView.isPasswordMode) {
            return LockConfig.getInstance(lockView.context).lockPattern;
        }
        return LockConfig.getInstance(lockView.context).pinCode;
    }

    @Override
    public boolean isAutoSubmit() {
        return false;
    }

    @Override
    public void onInputChanged(int position) {
        // Only a change at position 0, with the fingerprint icon visible, opens the fingerprint
        // prompt or ads.
        if (lockView.fingerprintIcon.getVisibility() == View.VISIBLE && position == 0) {
            lockView.openFingerprintOrAds();
        }
    }

    @Override
    public void onInputError(int action, int password) {
        Objects.requireNonNull(this.lockView);
        // Returning here keeps failures made during a running lockout from adding to either count.
        if (CountdownManager.getInstance().remainingSeconds > 0) {
            return;
        }
        LockAppWindow lockView = this.lockView;
        // Both counters are raised before handleIntrude runs.
        lockView.failCount++;
        LockConfig.getInstance(this.lockView.context).incrementCount();
        this.lockView.handleIntrude();
    }

    @Override
    public void onStepChanged(int timeout) {
    }

    @Override
    public void onInputComplete(int code, String label, AdError data) {
        // A right entry during the lockout countdown is ignored, as a wrong one is.
        if (CountdownManager.getInstance().remainingSeconds > 0) {
            return;
        }
        LockAppWindow.onUnlockSuccess(lockView);
    }
}
