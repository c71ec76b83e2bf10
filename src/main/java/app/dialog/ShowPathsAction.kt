package app.dialog

import app.util3.Lambda
import app.functions.Action
import app.paths.ShowPathsRunnable
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity

class ShowPathsAction(val activity: ViewPagerActivity) : Lambda(0), Action {
    override fun invoke(): Any {
        // Both strings are built on the calling thread. Only the display is posted, and it is
        // skipped once the activity is finishing.
        val shortPath =
            ViewPagerActivity.formatDate(activity, activity.currentPath, showFullPath = 1)
        val longPath =
            ViewPagerActivity.formatDate(activity, activity.currentPath, showFullPath = 2)

        if (!activity.isFinishing) {
            activity.runOnUiThread(ShowPathsRunnable(activity, shortPath, longPath, 4))
        }
        return Unit
    }
}
