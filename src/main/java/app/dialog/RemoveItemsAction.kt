package app.dialog

import app.properties.ProgressDialogHelper
import app.util3.Lambda
import app.functions.Function1
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity

class RemoveItemsAction(
    val activity: ViewPagerActivity,
    val path: String,
    val callback: ProgressDialogHelper,
    index: Int
) : Lambda(1), Function1 {
    /**
     * value must be a Number. The UI gets a copy of items without pending paths. The emptiness
     * check reads activity.items itself, not that copy.
     */
    override fun invoke(value: Any?): Any {
        val count = (value as Number).toInt()
        val newList = activity.items
            .filterNot { it.path in activity.pendingPaths }
            .toCollection(ArrayList())
        activity.runOnUiThread(UpdateItemsRunnable(callback,count, 1, activity, newList))
        activity.pendingPaths.remove(path)
        if (activity.items.isNullOrEmpty()) {
            activity.onBackPressed()
        }
        return Unit
    }
}
