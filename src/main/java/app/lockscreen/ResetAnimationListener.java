/*
 * When its animation ends, returns the lock window's icon to rest. The icon is passed to the
 * helper with false, its translation is zeroed and its scale set back to 1, undoing any move or
 * zoom. Then the small logo, app name and close icon are passed to setViewsVisibility with true.
 */
package app.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import applock.lockapps.fingerprint.password.locker.view.LockAppWindow;

import app.analytics.ScreenHelper;

public class ResetAnimationListener extends AnimatorListenerAdapter {
    public final LockAppWindow lockScreen;

    public ResetAnimationListener(LockAppWindow lockScreen) {
        this.lockScreen = lockScreen;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        ScreenHelper.getInstance().setViewsVisibleAlpha(false, lockScreen.lockIcon);
        lockScreen.lockIcon.setTranslationX(0);
        lockScreen.lockIcon.setTranslationY(0);
        lockScreen.lockIcon.setScaleX(1);
        lockScreen.lockIcon.setScaleY(1);
        ScreenHelper.getInstance().setViewsVisibility(true, new View[]{lockScreen.smallLogoIcon, lockScreen.smallAppName, lockScreen.smallCloseIcon});
    }
}
