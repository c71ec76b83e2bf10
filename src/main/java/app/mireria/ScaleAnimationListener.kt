/*
 * Reacts to the result layout's shrink-and-move animation. It hides the size layout when the
 * animation starts, and when it ends it records a deep_clean result and allows exit.
 */
package app.mireria

import android.view.View
import android.view.animation.Animation
import cylalin.activity.AppHelpers
import applock.lockapps.fingerprint.password.locker.activity.MireRiaActivity
import app.welromex.AnalyticsTracker

class ScaleAnimationListener(
    private val activity: MireRiaActivity
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
        activity.getCleanProgressViews().sizeLayout.visibility = View.GONE
    }

    override fun onAnimationEnd(animation: Animation) {
        // A full clean records -1; otherwise it records findSize minus cleanSize, so 500 found and
        // 300 cleaned records 200.
        if (activity.cleanAll) {
            AnalyticsTracker.getInstance().recordCleanResult(AppHelpers.getAppContext(), "deep_clean", -1L)
        } else {
            AnalyticsTracker.getInstance().recordCleanResult(
                AppHelpers.getAppContext(), "deep_clean",
                (activity.findSize - activity.cleanSize)
            )
        }
        activity.exitAllowed = true
    }

    override fun onAnimationRepeat(animation: Animation) {
    }
}
