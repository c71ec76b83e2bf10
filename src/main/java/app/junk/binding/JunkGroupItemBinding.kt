/*
 * Holds the views of one category header of the junk list, passed in already found. Besides the
 * layout-id names, role-named getters return the same views, so code that uses either naming
 * shares one binding object.
 */
package app.junk.binding

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of layout junk_group_item (a category header of the junk list). */
class JunkGroupItemBinding(
    private val rootView: ConstraintLayout,
    @JvmField val categoryArrow: ImageView,
    @JvmField val categoryName: TextView,
    @JvmField val checkedBox: ImageView,
    @JvmField val clEnd: ConstraintLayout,
    @JvmField val fullBlackBg: View,
    @JvmField val groupItemLayout: ConstraintLayout,
    @JvmField val halfBlackBgBottom: View,
    @JvmField val halfBlackBgTop: View,
    @JvmField val ivHelp: ImageView,
    @JvmField val progressbar: ProgressBar,
    @JvmField val scanFinishIv: ImageView,
    @JvmField val sizeTv: TextView,
    @JvmField val topSpace: Space,
    @JvmField val viewCheckboxClick: View
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    // The header's view holder names the same views by their roles.
    val arrow: ImageView get() = categoryArrow
    val title: TextView get() = categoryName
    val checkbox: ImageView get() = checkedBox
    val checkboxArea: View get() = viewCheckboxClick
    val contentBackground: ConstraintLayout get() = groupItemLayout
    /**
     * The help icon is what the holder calls its temporary-files button.
     */
    val temporaryFilesButton: ImageView get() = ivHelp
    val sizeText: TextView get() = sizeTv
    /**
     * The two scan-state views: loadingView is the progress bar and finishedView is the done icon.
     */
    val loadingView: ProgressBar get() = progressbar
    val finishedView: ImageView get() = scanFinishIv
    /**
     * The three black backgrounds cover the whole header, its top half and its bottom half.
     */
    val middleBackground: View get() = fullBlackBg
    val topBackground: View get() = halfBlackBgTop
    val bottomBackground: View get() = halfBlackBgBottom
}
