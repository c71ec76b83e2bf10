/*
 * Runs as a no-argument callback and reloads the viewer's media only while the activity isn't
 * finishing.
 */
package def.dialog

import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity

/** Once the pager is laid out: load the folder and open at the file the viewer was started on. */
class PagerSetupAction(private val activity: ViewPagerActivity) : () -> Unit {
    override fun invoke() {
        if (!activity.isFinishing) activity.reloadMedia(true)
    }
}
