/*
 * Holds the views of one app row of the junk list: its checkbox, icon card, name, size and
 * whitelist label, plus a bottom spacer. An ExpandableLayout wraps a nested RecyclerView for the
 * app's cache-type rows. The views are passed in already found, and getRoot returns the row's
 * ConstraintLayout.
 */
package app.junk.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import phonecleaner.cleaner.framework.widget.ExpandableLayout

/** View binding of layout junk_app_item (an app's cache folder with its cache types). */
class JunkAppItemBinding(
    private val rootView: ConstraintLayout,
    @JvmField val bottomSpace: View,
    @JvmField val cacheFileExpandLayout: ExpandableLayout,
    @JvmField val cacheFileList: RecyclerView,
    @JvmField val checkbox: ImageView,
    @JvmField val icon: ImageView,
    @JvmField val iconCard: CardView,
    @JvmField val itemLayout: ConstraintLayout,
    @JvmField val name: TextView,
    @JvmField val sizeTv: TextView,
    @JvmField val tvAddedWhitelist: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
