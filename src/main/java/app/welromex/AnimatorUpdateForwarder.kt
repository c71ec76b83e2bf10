/*
 * Passes each frame's animated value from a ValueAnimator to an Int callback.
 */
package app.welromex

import android.animation.ValueAnimator

/**@suppress*/
class AnimatorUpdateForwarder(
    private val listener: (step: Int) -> Unit
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // The cast fails unless the animator produces Int values.
        listener(valueAnimator.animatedValue as Int)
    }
}
