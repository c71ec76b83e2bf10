/*
 * When the animation it is attached to ends, starts the window's lock icon animation and then
 * calls checkAuthenticateAds, chaining the next step of the lock window's sequence.
 */
package app.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import applock.lockapps.fingerprint.password.locker.view.LockAppWindow;

public class DismissAnimationListener extends AnimatorListenerAdapter {
    public final LockAppWindow lockScreen;

    public DismissAnimationListener(LockAppWindow lockScreen) {
        this.lockScreen = lockScreen;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        lockScreen.lockSlogan.getAlpha();
        super.onAnimationEnd(animation);
        LockAppWindow.playLockIconAnimation(lockScreen);
        lockScreen.checkAuthenticateAds();
    }
}
