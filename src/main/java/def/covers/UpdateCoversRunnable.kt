/*
 * Shows a changed list on whichever thread runs it. Target and items are cast by kind, so the
 * caller must pair kind 6 with a FolderPickerFragment and Directory items, and any other kind with
 * a ViewPagerActivity and MediaItem items.
 */
package def.covers

import app.folderpicker.FolderPickerFragment
import app.model.MediaItem
import def.model.Directory
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity

/**
 * Shows a list that has just changed: kind 6, the folder picker's folders after a rescan; any
 * other kind, the viewer's list without the items just taken out of it.
 */
class UpdateCoversRunnable(
    private val target: Any,
    private val items: ArrayList<*>,
    private val kind: Int
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // The fragment gets a fresh ArrayList copy, so later changes to items don't reach its
        // adapter.
        if (kind == 6) {
            (target as FolderPickerFragment).setupAdapter(ArrayList(items as ArrayList<Directory>), "", true)
        } else {
            ViewPagerActivity.updateMediaList(target as ViewPagerActivity, items as ArrayList<MediaItem>, true)
        }
    }
}
