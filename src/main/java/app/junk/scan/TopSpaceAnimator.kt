/*
 * Provides one update listener instance that every header animation can share. Its body is empty,
 * so animation frames change no view by themselves.
 */
package app.junk.scan

import android.animation.ValueAnimator

/** Update listener of a group header's top-space animation; the space height is set on bind. */
object TopSpaceAnimator {
    @JvmField
    val UPDATE_LISTENER = ValueAnimator.AnimatorUpdateListener { }
}
