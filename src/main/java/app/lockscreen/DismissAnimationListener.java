package app.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import applock.lockapps.fingerprint.password.locker.view.LockScreenView;

public class DismissAnimationListener extends AnimatorListenerAdapter {
    public final LockScreenView lockScreen;

    public DismissAnimationListener(LockScreenView lockScreen) {
        this.lockScreen = lockScreen;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        lockScreen.lockSlogan.getAlpha();
        super.onAnimationEnd(animation);
        LockScreenView.playLockIconAnimation(lockScreen);
        lockScreen.checkAuthenticateAds();
    }
}
