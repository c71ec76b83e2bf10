/*
 * Bridges an Animator listener to a suspended coroutine, resuming it with the animator once the
 * animation ends.
 */
package app.welromex

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**@suppress*/
class AnimatorEndCallback(
    private val continuation: CancellableContinuation<Animator>
) : AnimatorListenerAdapter() {

    /**
     * Android also calls this after cancel().
     */
    override fun onAnimationEnd(animation: Animator) {
        continuation.resume(animation)
    }

}
