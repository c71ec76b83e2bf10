/*
 * Callback for the media loader that casts the loaded list to MediaItem elements and passes it to
 * updateMediaList with the flags false and true.
 */
package app.dialog

import app.model.MediaItem
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity

class RefreshListAction(val activity: ViewPagerActivity) : (ArrayList<*>) -> Unit {
    override fun invoke(value: ArrayList<*>) {
        val newMedia = value as ArrayList<MediaItem>
        ViewPagerActivity.updateMediaList(activity, newMedia, false, true)
        return Unit
    }
}
