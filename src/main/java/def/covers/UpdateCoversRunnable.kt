package def.covers

import app.model.MediaItem
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity

/** Shows the viewer's list without the items just taken out of it. */
class UpdateCoversRunnable(
    private val activity: ViewPagerActivity,
    private val items: ArrayList<MediaItem>,
    private val kind: Int
) : Runnable {
    override fun run() {
        ViewPagerActivity.updateMediaList(activity, items, true)
    }
}
