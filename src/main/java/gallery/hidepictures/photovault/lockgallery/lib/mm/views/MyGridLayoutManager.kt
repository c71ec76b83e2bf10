/*
 * Both constructors forward unchanged to GridLayoutManager; the four-argument one has the
 * signature RecyclerView looks up when a layout names its layout manager in XML.
 */
package gallery.hidepictures.photovault.lockgallery.lib.mm.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager

/** The vault's grid layout, built in code with a span count or from a layout's attributes. */
open class MyGridLayoutManager : GridLayoutManager {
    constructor(context: Context, spanCount: Int) : super(context, spanCount)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
}
