/*
 * A header ViewHolder that sets a single click listener on its row when it is created. A click
 * reports the row's layoutPosition and groupIndex to itemClickListener, and nothing happens while
 * no listener is set.
 */
package app.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.junk.listener.ItemClickListener

/** A group header row of an expandable list; a click on it opens or closes the group. */
abstract class BaseViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Must be set when the row is bound; otherwise it stays 0 and the header reports group 0.
     */
    var groupIndex = 0
    var itemClickListener: ItemClickListener? = null

    /** The group the header stands for. */
    val item: Int
        get() = groupIndex

    init {
        itemView.setOnClickListener {
            itemClickListener?.onGroupClick(layoutPosition, groupIndex)
        }
    }

    abstract fun collapseArrow(list: List<Any>)
}
