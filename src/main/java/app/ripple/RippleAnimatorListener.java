/*
 * On each animation frame, grows the button's ripple rectangle outward from its resting bounds by
 * a fraction of its offsets. It fades the shadow paint by the same fraction, then invalidates the
 * button so it redraws with the new values.
 */
package app.ripple;

import android.animation.ValueAnimator;

import kotlin.jvm.internal.Intrinsics;

import phone.cleaner.cache.junk.widget.WaterRippleButton;

public final class RippleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final WaterRippleButton button;

    public RippleAnimatorListener(WaterRippleButton waterRippleButton) {
        this.button = waterRippleButton;
    }
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        WaterRippleButton waterRippleButton = this.button;
        Intrinsics.checkNotNullParameter(waterRippleButton, "this$0");
        Intrinsics.checkNotNullParameter(valueAnimator, "it");
        // The animated value is read through its text form, and for fraction f each side moves
        // outward by offset times f.
        float parseFloat = Float.parseFloat(valueAnimator.getAnimatedValue().toString());
        float offsetX = waterRippleButton.offsetX;
        float dx = offsetX * parseFloat;
        // Example: with offsetX 10, width 100 and f 0.5, left is 5 and right is 115. At f 0 the
        // rect is the resting 10 to 110.
        waterRippleButton.rectLeft = offsetX + 0.0f - dx;
        float offsetY = waterRippleButton.offsetY;
        float dy = offsetY * parseFloat;
        waterRippleButton.rectTop = 0.0f + offsetY - dy;
        waterRippleButton.rectRight = waterRippleButton.buttonWidth + offsetX + dx;
        waterRippleButton.rectBottom = waterRippleButton.buttonHeight + offsetY + dy;
        float full = 1;
        // Alpha falls from 255 at f 0 to 0 at f 1; f 0.5 gives 127.
        waterRippleButton.shadowPaint.setAlpha((int) ((full - parseFloat) * 255));
        waterRippleButton.invalidate();
    }
}
