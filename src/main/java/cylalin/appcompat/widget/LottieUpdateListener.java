/*
 * Passes each animation frame's value to the LottieView's progress listener, which is fetched anew
 * on every update.
 */
package cylalin.appcompat.widget;

import android.animation.ValueAnimator;

public class LottieUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final LottieView view;

    public LottieUpdateListener(LottieView lottieView) {
        this.view = lottieView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        LottieView.ProgressListener listener = this.view.progressListener;
        if (listener == null || valueAnimator == null) return;
        // The cast requires a float-valued animator.
        listener.onProgress((Float) valueAnimator.getAnimatedValue());
    }
}
