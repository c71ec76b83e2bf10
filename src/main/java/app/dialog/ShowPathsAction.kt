/*
 * Formats the current path twice, with modes 1 and 2, through formatDate. Both strings are then
 * posted to the UI thread as a title update with 4, unless the activity is finishing.
 */
package app.dialog

import def.title.UpdateTitleRunnable
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity

class ShowPathsAction(val activity: ViewPagerActivity) : () -> Unit {
    override fun invoke() {
        val shortPath =
            ViewPagerActivity.formatDate(activity, activity.currentPath, 1)
        val longPath =
            ViewPagerActivity.formatDate(activity, activity.currentPath, 2)

        if (!activity.isFinishing) {
            activity.runOnUiThread(UpdateTitleRunnable(activity, shortPath, longPath, 4))
        }
        return Unit
    }
}
