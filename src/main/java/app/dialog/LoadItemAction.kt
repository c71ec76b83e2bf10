package app.dialog

import app.threads.runOffMainThread
import app.util3.Lambda
import app.model.MediaItem
import app.functions.Action
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity

class LoadItemAction(val activity: ViewPagerActivity,val item: MediaItem) : Lambda(0),Action {
    override fun invoke(): Any {
        // Skips the scan once the activity is finishing. The scan itself runs off the main thread.
        if (!activity.isFinishing) {
            runOffMainThread(ScanMediaAction(item, activity))
        }
        return Unit
    }
}
