/*
 * Ties the lockout countdown to the lock window. Each tick shows the whole seconds left, and the
 * end of the countdown calls setFingerprintActive(false) if the window is still visible and
 * locked.
 */
package app.lockscreen;

import applock.lockapps.fingerprint.password.locker.view.LockAppWindow;

import app.analytics.CountdownManager;

public class LockTimerCallback implements CountdownManager.CountdownListener {
    public final LockAppWindow lockScreen;

    public LockTimerCallback(LockAppWindow lockScreen) {
        this.lockScreen = lockScreen;
    }

    @Override
    public void onFinished() {
        if (lockScreen.isWindowVisible() && lockScreen.isLocked) {
            lockScreen.setFingerprintActive(false);
        }
    }

    @Override
    public void onTick(long millis) {
        // Integer division truncates, so 2999 ms shows 2 and anything under 1000 ms shows 0, which
        // makes the same call as onFinished.
        int remainingSeconds = (int) (millis / 1000);
        lockScreen.showUnlockCountdown(remainingSeconds);
        if (remainingSeconds == 0 && lockScreen.isWindowVisible() && lockScreen.isLocked) {
            lockScreen.setFingerprintActive(false);
        }
    }
}
