/*
 * Builds ready-to-start property animators for ad views: an alpha fade and a uniform X/Y scale.
 * Each lasts 200 ms with an accelerate-decelerate curve and attaches the listener only when one is
 * given.
 */
package app.ads.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class AdAnimations {
    public static Animator fadeAnimator(View view, boolean fadeUp, Animator.AnimatorListener animatorListener) {
        // fadeUp true runs alpha from 1 to 0, and false runs it from 0 to 1.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", fadeUp ? 1f : 0f, fadeUp ? 0f : 1f);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        if (animatorListener != null) animator.addListener(animatorListener);
        return animator;
    }

    public static Animator scaleAnimator(View view, float scaleUpX, float scaleUpY, boolean scaleUp, Animator.AnimatorListener animatorListener) {
        // Both axes get the same pair. For example, scaleUpX 0.8 and scaleUpY 1.0 with scaleUp
        // true run each axis from 0.8 to 1.0, and false runs it from 1.0 back to 0.8.
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", scaleUp ? scaleUpX : scaleUpY, scaleUp ? scaleUpY : scaleUpX);
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", scaleUp ? scaleUpX : scaleUpY, scaleUp ? scaleUpY : scaleUpX);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, holderX, holderY);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        if (animatorListener != null) animator.addListener(animatorListener);
        return animator;
    }
}
