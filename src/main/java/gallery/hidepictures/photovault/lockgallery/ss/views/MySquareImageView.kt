/*
 * Forces every thumbnail to a square so grid rows line up.
 */
package gallery.hidepictures.photovault.lockgallery.ss.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** A grid thumbnail as tall as it is wide. */
class MySquareImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is passed as the height spec too, so a cell measured EXACTLY 120 px wide
        // also comes out 120 px tall, whatever height the parent offered.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
