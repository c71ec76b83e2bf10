package app.dialog

import app.util3.Lambda
import app.functions.Function1
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity

class SelectPositionAction(val activity: ViewPagerActivity,val position: Int) : Lambda(1),Function1 {

    /**
     * Rotates by position only when the result is true. Throws if it is not a Boolean.
     */
    override fun invoke(value: Any?): Any {
        if (value as Boolean) {
            activity.rotateImageBy(position)
        }
        return Unit
    }
}
