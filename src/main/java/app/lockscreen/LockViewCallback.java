package app.lockscreen;

import android.view.View;

import applock.lockapps.fingerprint.password.locker.view.LockScreenView;

import app.analytics.CountdownManager;
import app.analytics.LockConfig;

import def.error.AdError;
import def.listener.AdListener;

import java.util.Objects;

public class LockViewCallback implements AdListener {
    public final LockScreenView lockView;

    public LockViewCallback(LockScreenView lockView) {
        this.lockView = lockView;
    }

    @Override
    public boolean isEnabled() {
        return LockConfig.getInstance(lockView.context).inputVibrationEnabled;
    }

    public String getLabel() {
        if (lockView.isPasswordMode) {
            return LockConfig.getInstance(lockView.context).lockPattern;
        }
        return LockConfig.getInstance(lockView.context).pinCode;
    }

    public boolean isCancelled() {
        return false;
    }

    public void onPositionChanged(int position) {
        if (lockView.fingerprintIcon.getVisibility() == View.VISIBLE && position == 0) {
            lockView.openFingerprintOrAds();
        }
    }

    @Override
    public void onAction(int action, int password) {
        Objects.requireNonNull(this.lockView);
        if (CountdownManager.getInstance().remaining > 0) {
            return;
        }
        LockScreenView lockView = this.lockView;
        lockView.failCount++;
        LockConfig.getInstance(this.lockView.context).incrementCount();
        this.lockView.handleIntrude();
    }

    public void onTick(int timeout) {
    }

    @Override
    public void onError(int code, String label, AdError data) {
        LockScreenView.onUnlockSuccess(lockView);
    }
}
