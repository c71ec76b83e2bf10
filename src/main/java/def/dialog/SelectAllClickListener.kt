/*
 * Toggles the selection of the shown item when its mark is tapped. The state is kept in a
 * BooleanRef shared with the code that created the listener.
 */
package def.dialog

import android.view.View
import android.widget.TextView
import app.backup.AlbumHelper
import app.media.TextViewUtils
import app.model.MediaItem
import kotlin.jvm.internal.Ref

/** The viewer's select mark in picking mode: adds or removes the shown file from the selection. */
class SelectAllClickListener(
    private val activity: gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity,
    private val checked: Ref.BooleanRef,
    private val item: MediaItem
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The shared ref flips first, so the branch below and the mark drawn after it both see the
        // new state.
        checked.element = !checked.element
        // There are two stores: one collects MediaItems, the other maps the item's path to its
        // originalPath.
        if (activity.selectInputEnterDetail) {
            if (checked.element) AlbumHelper.pendingItems.add(item) else AlbumHelper.pendingItems.remove(item)
        } else {
            if (checked.element) AlbumHelper.pathCache[item.path] = item.originalPath else AlbumHelper.pathCache.remove(item.path)
        }
        TextViewUtils.setSelectState(v as? TextView, checked.element)
        // Flags that the activity should hand back a result when it closes, then refreshes its
        // title.
        activity.returnResultOnExit = true
        activity.updateActionBarTitle()
    }
}
