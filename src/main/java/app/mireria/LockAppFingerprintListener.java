/*
 * Routes fingerprint results from the retry controller into the lock screen. A mismatch or failure
 * dismisses any open relock popup, clears the activity's fingerprintFailed flag and shows the
 * failure message. A match tints the fingerprint icon and unlocks through onVerifySuccess. On
 * Samsung devices, types 0 and 1 also send their own click events. Types 7 and 51 are kept out of
 * the ordinary failure handling in onRetry and onFinish.
 */
package app.mireria;

import android.os.Handler;

import applock.lockapps.fingerprint.password.locker.activity.LockAppActivity;

import app.analytics.AnalyticsSender;
import app.analytics.LogUtil;
import app.permission.PermissionManager;
import def.retry.RetryController;
import app.lock.support.PatternViewStyler;

import selravex.applockfinger.fingerprintapplock.R;

import razerdp.basepopup.BasePopupWindow;

public class LockAppFingerprintListener implements RetryController.RetryListener {
    public final LockAppActivity activity;

    public LockAppFingerprintListener(LockAppActivity activity) {
        this.activity = activity;
    }

    /**
     * Handles a fingerprint that did not match. Types 7 and 51 return at once. Any other type
     * shows the failure message and the delayed tip, then queues message 4 on the activity's
     * handler.
     */
    @Override
    public void onRetry(int i, int type) {
        LogUtil.logDefault("onNotMatch, fingerType:" + type);
        if (7 == type || 51 == type) {
            return;
        }
        LockAppActivity activity = this.activity;
        // The fingerprint session is cancelled here only when limitUseActive is set.
        if (activity.limitUseActive) {
            activity.cancelFingerprint();
        }
        // Only types 0 and 1 have their own event names, so other types send no Samsung event.
        if (PermissionManager.getInstance().isSamsung()) {
            if (type == 0) {
                AnalyticsSender.sendGaEvent(this.activity, "home_finger_click_sy", "");
            } else if (type == 1) {
                AnalyticsSender.sendGaEvent(this.activity, "home_finger_click_sm", "");
            }
        }
        BasePopupWindow basePopupWindow = this.activity.relockPopup;
        if (basePopupWindow != null && basePopupWindow.isShowing()) {
            this.activity.relockPopup.dismiss();
        }
        this.activity.fingerprintFailed = false;
        LockAppActivity.onVerifyFailed(this.activity, this.activity.getResources().getString(R.string.unlock_fail_fingerprint), true);
        LockAppActivity.showDelayedTip(this.activity, null);
        // The handler may be null, so the message is queued only when a handler exists; it fires
        // 2000 ms after this mismatch.
        Handler handler = this.activity.messageHandler;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(4, 2000L);
        }
    }

    /**
     * Handles a matched fingerprint. On Samsung it sends both the _ok event and the plain click
     * event for types 0 and 1, then dismisses the relock popup, clears the failure flag and
     * unlocks.
     */
    @Override
    public void onGiveUp(int i) {
        LogUtil.logDefault("onSucceed, fingerType:" + i);
        if (PermissionManager.getInstance().isSamsung()) {
            if (i == 0) {
                AnalyticsSender.sendGaEvent(this.activity, "home_finger_click_sy_ok", "");
                AnalyticsSender.sendGaEvent(this.activity, "home_finger_click_sy", "");
            } else if (i == 1) {
                AnalyticsSender.sendGaEvent(this.activity, "home_finger_click_sm_ok", "");
                AnalyticsSender.sendGaEvent(this.activity, "home_finger_click_sm", "");
            }
        }
        BasePopupWindow basePopupWindow = this.activity.relockPopup;
        if (basePopupWindow != null && basePopupWindow.isShowing()) {
            this.activity.relockPopup.dismiss();
        }
        this.activity.fingerprintFailed = false;
        // The icon is styled using the activity's lightTheme flag before onVerifySuccess runs.
        PatternViewStyler.getInstance2().applyIconTint(this.activity.fingerprintIcon, this.activity.lightTheme, false, false, true);
        LockAppActivity.onVerifySuccess(this.activity);
    }

    /**
     * Handles a failure report. Types other than 7 and 51 get the same cleanup as a mismatch, skip
     * repeats that come within 200 ms, and show the failure message only when z is true. Types 7
     * and 51 instead show the delayed tip and call onFingerprintFailed.
     */
    @Override
    public void onFinish(int i, boolean z) {
        LogUtil.logDefault("onFailed, fingerType:" + i + ", isDeviceLocked:" + z);
        if (7 != i && 51 != i) {
            LockAppActivity activity = this.activity;
            if (activity.limitUseActive) {
                activity.cancelFingerprint();
            }
            BasePopupWindow basePopupWindow = this.activity.relockPopup;
            if (basePopupWindow != null && basePopupWindow.isShowing()) {
                this.activity.relockPopup.dismiss();
            }
            this.activity.fingerprintFailed = false;
            long currentTimeMillis = System.currentTimeMillis();
            LockAppActivity activity2 = this.activity;
            // Debounce example: with lastFailTime at 1000, a call at 1150 returns early and leaves
            // lastFailTime unchanged, while a call at 1200 goes on and stores 1200. The popup and
            // the flag have already been reset before this check.
            if (currentTimeMillis - activity2.lastFailTime < 200) {
                return;
            }
            activity2.lastFailTime = currentTimeMillis;
            // When z is false the timestamp is still recorded, but no message is shown.
            if (z) {
                LockAppActivity.onVerifyFailed(activity2, activity2.getResources().getString(R.string.unlock_fail_fingerprint), true);
                LockAppActivity.onFingerprintFailed(this.activity);
            }
            return;
        }
        LogUtil.logDefault("onStartFailedByDeviceLocked");
        LockAppActivity.showDelayedTip(this.activity, null);
        LockAppActivity.onFingerprintFailed(this.activity);
    }

    /**
     * Shows the delayed tip and calls onFingerprintFailed, the same steps onFinish takes for types
     * 7 and 51.
     */
    @Override
    public void onSuccess() {
        LogUtil.logDefault("onStartFailedByDeviceLocked");
        LockAppActivity.showDelayedTip(this.activity, null);
        LockAppActivity.onFingerprintFailed(this.activity);
    }
}
