/*
 * Drives the lock setup screen from the PIN or pattern input view. When the input moves to its
 * next step, the screen swaps the fingerprint layout for the content layout and marks the step
 * indicators. When input completes, the entry is saved as the lock pattern or PIN in both
 * LockConfig and LockSharedPrefs. The screen then finishes in one of three ways: password reset,
 * first-time setup, or a pattern or PIN init request that returns a result. Vibration follows
 * LockConfig, the tip text is always empty, and input errors and changes are ignored.
 */
package app.mireria;

import android.content.Intent;
import android.view.View;

import applock.lockapps.fingerprint.password.locker.activity.InitLockPasswordActivity;
import applock.lockapps.fingerprint.password.locker.activity.MultiLockAppActivity;

import app.analytics.AnalyticsSender;
import app.analytics.AppUtils;
import app.analytics.FingerprintAvailability;
import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import def.callback.AdListener;
import def.error.AdError;
import app.media.ToastUtils;

import selravex.applockfinger.fingerprintapplock.R;

public class PasswordSetupListener implements AdListener {
    public final InitLockPasswordActivity activity;

    public PasswordSetupListener(InitLockPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Called when the input view advances a step. The layouts and the first two step markers are
     * always updated, while the step lines and step 3 depend on fingerprint support.
     */
    @Override
    public void onStepChanged(int i) {
        InitLockPasswordActivity activity = this.activity;
        activity.fingerprintLayout.setVisibility(View.GONE);
        activity.decContentLayout.setVisibility(View.VISIBLE);
        activity.bottomOptionLayout.setVisibility(View.VISIBLE);
        // With fingerprint support there are three steps, so the second line and step 3 are shown
        // and highlighted. Without it, the first line is tinted and the second line and step 3 are
        // hidden.
        if (activity.isSupportFingerprint) {
            activity.stepLine2.setVisibility(View.VISIBLE);
            AppUtils.tintDrawable(activity, activity.stepLine2.getBackground(), R.color.accent_color);
            activity.step3View.setVisibility(View.VISIBLE);
            activity.step3View.setBackgroundResource(R.drawable.bg_step_selected);
        } else {
            AppUtils.tintDrawable(activity, activity.stepLine1.getBackground(), R.color.accent_color);
            activity.stepLine2.setVisibility(View.GONE);
            activity.step3View.setVisibility(View.GONE);
        }
        activity.step3View.setTextColor(activity.getColor(R.color.white));
        activity.step1View.setBackgroundResource(R.drawable.bg_step_selected);
        activity.step2View.setBackgroundResource(R.drawable.bg_step_selected);
        // The error tip goes back to the tip colour, the reset button appears and the type-change
        // button is hidden.
        activity.errorTip.setTextColor(activity.getColor(R.color.tip_color));
        activity.resetButton.setVisibility(View.VISIBLE);
        activity.changeTypeButton.setVisibility(View.GONE);
        AnalyticsSender.sendGaEvent(activity, "guide_conpattern_show", "");
    }

    @Override
    public void onInputChanged(int i) {
    }

    @Override
    public boolean isAutoSubmit() {
        return false;
    }

    @Override
    public boolean isInputVibrationEnabled() {
        return LockConfig.getInstance(this.activity).inputVibrationEnabled;
    }

    @Override
    public String getTipText() {
        return "";
    }

    @Override
    public void onInputError(int i, int i2) {
    }

    @Override
    public void onInputComplete(int i, String str, AdError adError) {
        InitLockPasswordActivity activity = this.activity;
        // lock type 0 is the pattern, 1 the PIN code
        if (activity.isPatternMode()) {
            // The in-memory LockConfig field and the stored preference are both written, so the
            // running session and later launches read the same value.
            LockConfig.getInstance(activity).lockPattern = str;
            LockSharedPrefs.getInstance().putString(activity, "lock_pattern", str);
            LockConfig.getInstance(activity).setLockType(activity, 0);
        } else {
            LockConfig.getInstance(activity).pinCode = str;
            LockSharedPrefs.getInstance().putString(activity, "pin_code", str);
            LockConfig.getInstance(activity).setLockType(activity, 1);
        }
        // The branches are checked in order, so a reset takes priority over new-user setup. If no
        // flag is set, the value is still saved but the activity stays open.
        if (activity.isResetPassword) {
            LockConfig.getInstance(activity).passwordResetDone = true;
            ToastUtils.showToast(activity, activity.getString(R.string.password_reset_successfully), false, false);
            activity.finish();
        } else if (activity.isInitNewUser) {
            // On a device with fingerprint support where fingerprint unlock is off, the
            // suggest_fingerprint_tip flag is stored.
            if (FingerprintAvailability.hasFingerprintSupport(activity.fingerprintManager) && !LockConfig.getInstance(activity).fingerprintEnabled) {
                LockSharedPrefs.getInstance().putBoolean(activity, "suggest_fingerprint_tip", true);
            }
            LockConfig.getInstance(activity).hasPassword = true;
            LockSharedPrefs.getInstance().putBoolean(activity, "has_set_pwd", true);
            activity.startActivity(new Intent(activity, MultiLockAppActivity.class));
            activity.finish();
        } else if (activity.isPatternInit || activity.isPinInit) {
            // -1 is Activity.RESULT_OK, which tells the calling screen that the pattern or PIN was
            // set.
            activity.setResult(-1, new Intent());
            activity.finish();
        }
    }
}
