/*
 * Handles a click on a scan row's checkbox by flipping its icon and reporting the inverted
 * selection along with the row's positions.
 */
package app.junk.scan

import android.view.View
import app.junk.selection.NamedSelectable
import kotlin.jvm.internal.Lambda
import selravex.applockfinger.fingerprintapplock.R

class CheckToggleListener(private val selectorState: NamedSelectable, private val holder: ScanItemViewHolder) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(p1: View) {
        var checkedItem: Boolean = false
        if (selectorState.selected) {
            holder.binding.checkbox.setImageResource(R.drawable.ic_clean_no)
        } else {
            holder.binding.checkbox.setImageResource(R.drawable.ic_icon_scan_choose_s1)
            checkedItem = true
        }
        // Reports the new state without changing selectorState itself; with no child listener set,
        // only the icon changes.
        holder.childClickListener?.onItemChildCheckChanged(p1, checkedItem, holder.adapterPosition, holder.groupPosition, holder.childPosition)
    }
}
