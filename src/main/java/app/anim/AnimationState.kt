/*
 * Mutable per-animation state: progress, start time, distance, velocity and its own interpolator;
 * it starts flagged running.
 */
package app.anim

import android.view.animation.AccelerateDecelerateInterpolator

class AnimationState {
    var progress: Float = 0f
    var startTime: Long = 0
    var isRunning: Boolean = true
    var distance: Float = 0f
    var velocity: Float = 0f
    val interpolator: AccelerateDecelerateInterpolator = AccelerateDecelerateInterpolator()
}
