/*
 * Handles a click on a nested junk row by flipping its checkbox icon and passing the new state to
 * the enclosing folder holder's child listener.
 */
package app.junk.scan

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.junk.selection.JunkItem
import kotlin.jvm.internal.Lambda
import selravex.applockfinger.fingerprintapplock.R

class ItemCheckClickListener(private val sizeSelector: JunkItem,
                             private val imageView: ImageView, private val folderHolder: JunkItemViewHolder,
                             private val holder: BaseViewHolder) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(p1: View) {
        var checkedItem: Boolean = false
        // Only checkedState 1 counts as checked, so any other value turns into checked on click.
        if (sizeSelector.checkedState == 1) {
            imageView.setImageResource(R.drawable.ic_clean_no)
        } else {
            imageView.setImageResource(R.drawable.ic_icon_scan_choose_s1)
            checkedItem = true
        }
        // Passes the inner row's layout position after the folder's three positions.
        folderHolder.childClickListener?.onItemChildCheck(p1, checkedItem, folderHolder.adapterPosition,folderHolder.groupPosition,folderHolder.childPosition, holder.layoutPosition)
    }
}
