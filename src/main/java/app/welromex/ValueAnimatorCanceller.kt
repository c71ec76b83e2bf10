/*
 * When invoked, removes all update listeners from a ValueAnimator and cancels it, ignoring the
 * cause.
 */
package app.welromex

import android.animation.ValueAnimator

/**@suppress */
class ValueAnimatorCanceller(
    private val animator: ValueAnimator
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        animator.removeAllUpdateListeners()
        animator.cancel()
    }

}
