/*
 * When the animation it is attached to ends, sets the window's lock icon alpha to 0.2 while the
 * CountdownManager countdown runs and to 1.0 otherwise, so the icon stays dimmed during a lockout.
 */
package app.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import applock.lockapps.fingerprint.password.locker.view.LockAppWindow;

import app.analytics.CountdownManager;

public class AlphaAnimationListener extends AnimatorListenerAdapter {
    public final LockAppWindow lockScreen;

    public AlphaAnimationListener(LockAppWindow lockScreen) {
        this.lockScreen = lockScreen;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        float alpha = CountdownManager.getInstance().isRunning() ? 0.2F : 1.0F;
        lockScreen.lockIcon.setAlpha(alpha);
    }
}
