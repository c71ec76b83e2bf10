package app.mireria

import android.view.View
import applock.lockapps.fingerprint.password.locker.activity.MireRiaActivity
import app.display2.FileSizeFormatter
import kotlinx.coroutines.delay

class RunCleanCountdown(
    private val activity: MireRiaActivity
) {

    suspend operator fun invoke(){

        // Runs once per activity, though repeatOnLifecycle may call this again after every
        // restart.
        if (!activity.hasDialogShown) {
            val finalSize = activity.cleanSize + activity.temporaryCleanedSize
            val ab = FileSizeFormatter.formatFileSize(activity, finalSize)
            activity.getBinding2().sizeText.text = ab.value + ab.unit
            // If the activity stops during this wait, the coroutine is cancelled before the flag
            // is set, so the next start repeats everything.
            delay(3000)
            activity.getBinding2().add.visibility = View.GONE
            activity.getBinding2().sizeText.visibility = View.GONE
            activity.getBinding2().cleaningTip.visibility = View.GONE
            activity.getBinding2().cleanEndAnimation.visibility = View.VISIBLE
            activity.getBinding2().resultLayout.visibility = View.VISIBLE
            activity.getBinding2().cleaningAnimation.cancelAnimation()
            activity.getBinding2().cleaningAnimation.visibility = View.GONE
            if (!activity.getBinding2().cleanEndAnimation.isAnimating) {
                activity.getBinding2().cleanEndAnimation.playAnimation()
                activity.getBinding2().cleanEndAnimation.addAnimatorListener(CleanEndListener(activity))
            }
            activity.hasDialogShown = true
        }
    }
}
