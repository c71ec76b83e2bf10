/*
 * Toggles a junk row's check icon on click and reports the new checked state, with the row's
 * positions, to the holder's listener.
 */
package app.junk.scan

import android.view.View
import app.junk.selection.JunkItem
import selravex.applockfinger.fingerprintapplock.R

class JunkItemCheckListener(
        val item: JunkItem,
        val holder: JunkViewHolder
): (View) -> Unit {
    override fun invoke(v: View) {

        val checked: Boolean
        // Only checkedState 1 counts as checked now; every other value flips to checked, and the
        // item itself is not updated here.
        if (item.checkedState == 1) {
            holder.binding.checkIcon.setImageResource(R.drawable.ic_clean_no)
            checked = false
        } else {
            holder.binding.checkIcon.setImageResource(R.drawable.ic_icon_scan_choose_s1)
            checked = true
        }

        holder.listener?.onItemChildClick(
                v, checked, holder.adapterPosition,
                holder.groupPosition, holder.childPosition)

    }
}
