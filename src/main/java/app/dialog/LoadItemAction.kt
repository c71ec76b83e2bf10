/*
 * Hands a ScanMediaAction for the given item to MediaTypes.runOffMainThread, but only while the
 * viewer activity is not finishing.
 */
package app.dialog

import app.settings.MediaTypes
import app.model.MediaItem
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity

class LoadItemAction(val activity: ViewPagerActivity,val item: MediaItem) : () -> Unit {
    override fun invoke() {
        if (!activity.isFinishing) {
            MediaTypes.runOffMainThread(ScanMediaAction(item, activity))
        }
        return Unit
    }
}
