/*
 * Called on every step of the expand or collapse animation; requesting a new layout of the row
 * each time lets it resize with its content. The fraction and state are not used.
 */
package app.view

import androidx.recyclerview.widget.RecyclerView
import phonecleaner.cleaner.framework.widget.ExpandableLayout

/** Re-lays out a row while its nested file list opens or closes. */
class ExpansionUpdateListener(private val holder: RecyclerView.ViewHolder) :
    ExpandableLayout.OnExpansionUpdateListener {
    override fun onExpansionUpdate(expansionFraction: Float, state: Int) {
        holder.itemView.requestLayout()
    }
}
