/*
 * Only a RelativeLayout carrying a nullable label field and a shared static int; it has just the
 * two-argument constructor, so it is created by layout inflation.
 */
package gallery.hidepictures.photovault.lockgallery.ss.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView

/** The viewer's side strip for brightness or volume; its percent label fades out after a change. */
class MediaSideScroll(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /**
     * A plain public Java field; it starts null and nothing here assigns it.
     */
    @JvmField
    var percentTextView: TextView? = null

    companion object {
        /** Read by the runnables only to load this class first. */
        @JvmField
        var defaultState = 0
    }
}
