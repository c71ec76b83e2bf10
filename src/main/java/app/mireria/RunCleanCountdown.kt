/*
 * Shows the total cleaned size and waits three seconds. It then swaps the cleaning animation for
 * the end animation and the result layout, and attaches CleanEndListener to carry the sequence on.
 */
package app.mireria

import android.view.View
import applock.lockapps.fingerprint.password.locker.activity.MireRiaActivity
import app.display2.FileSizeFormatter
import kotlinx.coroutines.delay

class RunCleanCountdown(
    private val activity: MireRiaActivity
) {

    suspend operator fun invoke(){

        // This flag stops the sequence from rerunning when ObserveJunkState calls it again on
        // restart. It is set only after the swap, so a stop during the three-second delay lets the
        // next start repeat the whole step.
        if (!activity.hasDialogShown) {
            // The shown size is cleanSize plus temporaryCleanedSize, written as the formatted
            // value followed by its unit.
            val finalSize = activity.cleanSize + activity.temporaryCleanedSize
            val ab = FileSizeFormatter.formatFileSize(activity, finalSize)
            activity.getCleanProgressViews().sizeText.text = ab.value + ab.unit
            delay(3000)
            activity.getCleanProgressViews().add.visibility = View.GONE
            activity.getCleanProgressViews().sizeText.visibility = View.GONE
            activity.getCleanProgressViews().cleaningTip.visibility = View.GONE
            activity.getCleanProgressViews().cleanEndAnimation.visibility = View.VISIBLE
            activity.getCleanProgressViews().resultLayout.visibility = View.VISIBLE
            activity.getCleanProgressViews().cleaningAnimation.cancelAnimation()
            activity.getCleanProgressViews().cleaningAnimation.visibility = View.GONE
            if (!activity.getCleanProgressViews().cleanEndAnimation.isAnimating) {
                activity.getCleanProgressViews().cleanEndAnimation.playAnimation()
                activity.getCleanProgressViews().cleanEndAnimation.addAnimatorListener(CleanEndListener(activity))
            }
            activity.hasDialogShown = true
        }
    }
}
