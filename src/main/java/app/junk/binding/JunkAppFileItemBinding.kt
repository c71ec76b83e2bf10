/*
 * Holds the views of one cache-type row under an app: checkbox, icon, name and size, passed in
 * already found rather than looked up here.
 */
package app.junk.binding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of layout junk_app_file_item (one cache type of an app). */
class JunkAppFileItemBinding(
    private val rootView: ConstraintLayout,
    @JvmField val checkbox: ImageView,
    @JvmField val icon: ImageView,
    @JvmField val itemLayout: ConstraintLayout,
    @JvmField val name: TextView,
    @JvmField val sizeTv: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
