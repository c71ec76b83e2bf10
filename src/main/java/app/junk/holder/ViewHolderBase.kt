/*
 * A RecyclerView holder that remembers which group its row belongs to and where it sits in that
 * group. groupPosition and childPosition read the same two fields, so whatever the bind code
 * writes to groupIndex and childIndex is what they report.
 */
package app.junk.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row below a group header: [groupIndex] is its group, [childIndex] its index in the group. */
open class ViewHolderBase(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var groupIndex = 0
    var childIndex = 0

    val groupPosition: Int
        get() = groupIndex
    val childPosition: Int
        get() = childIndex
}
