/*
 * Completion callback for removing a file: it closes the progress dialog, shows the remaining
 * items, and leaves the viewer when none remain.
 */
package app.dialog

import app.properties.ProgressDialogHelper
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity

class RemoveItemsAction(
    val activity: ViewPagerActivity,
    val path: String,
    val callback: ProgressDialogHelper,
    index: Int
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        val count = value
        // The list is computed while this path is still in pendingPaths, so the removed file is
        // left out of newList.
        val newList = activity.items
            .filterNot { it.path in activity.pendingPaths }
            .toCollection(ArrayList())
        // The progress is set to value out of 1 just before dismissal, then the filtered list is
        // applied.
        activity.runOnUiThread { callback.updateProgress(count, 1); callback.dismiss(); ViewPagerActivity.updateMediaList(activity, newList, true) }
        activity.pendingPaths.remove(path)
        if (activity.items.isNullOrEmpty()) {
            activity.onBackPressed()
        }
        return Unit
    }
}
