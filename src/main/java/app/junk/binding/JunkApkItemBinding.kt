/*
 * Holds the views of one APK row of the junk list: the checkbox, the icon in its card, and the
 * name, size and state texts under the row layout. The constructor receives them already found.
 */
package app.junk.binding

import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of layout junk_apk_item (an .apk file). */
class JunkApkItemBinding(
    private val rootView: ConstraintLayout,
    @JvmField val checkbox: ImageView,
    @JvmField val icon: ImageView,
    @JvmField val iconCard: CardView,
    @JvmField val itemLayout: ConstraintLayout,
    @JvmField val name: TextView,
    @JvmField val sizeTv: TextView,
    @JvmField val stateTv: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
