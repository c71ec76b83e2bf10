/*
 * Flattens junk groups into RecyclerView rows. ExpandableList maps adapter positions to (group,
 * item) pairs by walking the groups and summing their visible rows: a header, plus its items when
 * the group is expanded. FlatRef carries one such pair and is pooled. ExpandableAdapter counts
 * rows through that walk and toggles a group by flipping the lowest bit of its flags. It then
 * notifies the header and the item range that appeared or vanished.
 */
package app.junk.base

import androidx.recyclerview.widget.RecyclerView
import def.nodes.JunkGroup

/**
 * Position of a row of the flattened list: [type] 1 is a group header, 2 a row of the group's
 * items ([childIndex]). Refs are pooled: [recycle] gives one back.
 */
class FlatRef private constructor() {
    var groupIndex = 0
    var childIndex = -1
    var type = 0

    fun recycle() {
        synchronized(pool) {
            // At most five refs are kept; a ref must not be used after recycle, because obtain may
            // hand it out again.
            if (pool.size < 5) pool.add(this)
        }
    }

    companion object {
        const val GROUP = 1
        const val CHILD = 2
        private val pool = ArrayList<FlatRef>()

        fun obtain(groupIndex: Int, childIndex: Int, type: Int): FlatRef {
            // Takes the last pooled ref if there is one, else makes a new one; only the take runs
            // under the lock.
            val ref = synchronized(pool) { if (pool.isEmpty()) FlatRef() else pool.removeAt(pool.size - 1) }
            ref.groupIndex = groupIndex
            ref.childIndex = childIndex
            ref.type = type
            return ref
        }
    }
}

/** The groups of an expandable list, with the mapping between rows and (group, item). */
class ExpandableList<G : JunkGroup<*>>(groups: List<G>) {
    val mGroups: MutableList<G> = ArrayList(groups)

    val groups: MutableList<G>
        get() = mGroups
    val list: MutableList<G>
        get() = mGroups

    fun groupAt(index: Int): G = mGroups[index]

    /** The header plus, when the group is open, its items. */
    fun visibleItemCount(groupIndex: Int): Int {
        val group = mGroups[groupIndex]
        // An expanded group with 3 items gives 4 rows; a collapsed group gives 1 row.
        return if (group.isExpanded) group.childCount() + 1 else 1
    }

    fun totalCount(): Int {
        var count = 0
        for (i in mGroups.indices) count += visibleItemCount(i)
        return count
    }

    fun flatAt(position: Int): FlatRef {
        var start = 0
        for (i in mGroups.indices) {
            val count = visibleItemCount(i)
            // Example: an open group with 2 items (3 rows), then a closed one; position 2 is group
            // 0, item 1, and position 3 is group 1's header.
            if (position < start + count) {
                val offset = position - start
                return if (offset == 0) FlatRef.obtain(i, -1, FlatRef.GROUP) else FlatRef.obtain(i, offset - 1, FlatRef.CHILD)
            }
            start += count
        }
        // Reached for positions at or past totalCount.
        throw IndexOutOfBoundsException("Unknown position $position")
    }

    /** Adapter position of group [groupIndex]'s header. */
    fun headerPosition(groupIndex: Int): Int {
        var start = 0
        for (i in 0 until groupIndex) start += visibleItemCount(i)
        return start
    }
}

/**
 * RecyclerView adapter over groups whose items can be shown below their header. Subclasses bind
 * the rows; a header click opens or closes its group.
 */
abstract class ExpandableAdapter<GVH : RecyclerView.ViewHolder, CVH : RecyclerView.ViewHolder, G : JunkGroup<*>>(
    groups: List<G>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val mList = ExpandableList(groups)

    val flatData: ExpandableList<G>
        get() = mList
    val dataSource: ExpandableList<G>
        get() = mList

    fun getGroup(index: Int): G = mList.groupAt(index)

    override fun getItemCount(): Int = mList.totalCount()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Subclasses must override the payload overload, because RecyclerView's default for it
        // calls back into this one.
        onBindViewHolder(holder, position, ArrayList())
    }

    open fun onGroupClick(flatIndex: Int, groupIndex: Int) {
        toggleExpand(groupIndex)
    }

    /** Opens a closed group or closes an open one, animating its rows in or out. */
    fun toggleExpand(groupIndex: Int) {
        val group = mList.groupAt(groupIndex)
        val header = mList.headerPosition(groupIndex)
        val count = group.childCount()
        if (group.isExpanded) {
            // and -2 clears the lowest bit, so flags 3 becomes 2; the other branch sets that bit
            // with or 1.
            group.flags = group.flags and -2
            notifyItemChanged(header, EXPAND_PAYLOAD)
            // The items sit at header+1 through header+count; an empty group only rebinds its
            // header.
            if (count > 0) notifyItemRangeRemoved(header + 1, count)
        } else {
            group.flags = group.flags or 1
            notifyItemChanged(header, EXPAND_PAYLOAD)
            if (count > 0) notifyItemRangeInserted(header + 1, count)
        }
    }

    companion object {
        const val EXPAND_PAYLOAD = "expand"
    }
}
