/*
 * Rotates the viewer's image by the stored position, only when the callback receives true; false
 * does nothing.
 */
package app.dialog

import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity

class SelectPositionAction(val activity: ViewPagerActivity,val position: Int) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        if (value) {
            activity.rotateImageBy(position)
        }
        return Unit
    }
}
