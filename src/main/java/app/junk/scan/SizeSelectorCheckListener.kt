/*
 * Handles a click on a file row's checkbox by flipping its icon and reporting the new state with
 * the row's positions.
 */
package app.junk.scan

import android.view.View
import app.junk.selection.JunkItem
import kotlin.jvm.internal.Lambda
import selravex.applockfinger.fingerprintapplock.R

class SizeSelectorCheckListener(private val sizeSelector: JunkItem, private val holder: SizeSelectorViewHolder) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(p1: View) {
        var checkedItem: Boolean = false
        // The JunkItem is only read; checkedState 1 means checked, so the reported value is its
        // inverse.
        if (sizeSelector.checkedState == 1) {
            holder.binding.checkbox.setImageResource(R.drawable.ic_clean_no)
        } else {
            holder.binding.checkbox.setImageResource(R.drawable.ic_icon_scan_choose_s1)
            checkedItem = true
        }
        holder.childClickListener?.onItemChildCheckChanged(p1, checkedItem,holder.adapterPosition,holder.groupPosition,holder.childPosition)
    }
}
