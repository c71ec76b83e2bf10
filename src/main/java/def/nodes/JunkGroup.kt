/*
 * Generic group whose item list is created once and never replaced. children, itemCount(),
 * childCount() and the itemCount property all read that same list.
 */
package def.nodes

/**
 * A node of the junk tree that items can be attached to (a category or an app's cache folder).
 */
interface JunkNode<T>

/**
 * Expandable group of the junk list: a title and its items. Bit 0 of [flags] says whether the
 * group's items are shown as rows below its header; [expanded] says whether the scan of the group
 * has been opened for review (the header then shows its size).
 */
open class JunkGroup<T>(var title: String) : JunkNode<T> {
    val items: MutableList<T> = ArrayList()
    val children: MutableList<T>
        get() = items
    var expanded = false
    var flags = 0
    var selectable = true
    var sizeOverride: Long? = null

    /**
     * isExpanded reads bit 0 of flags, while isCollapsed negates expanded, so the two are
     * independent: flags 1 with expanded false makes both true.
     */
    val isExpanded: Boolean
        get() = flags and 1 != 0

    fun isCollapsed(): Boolean = !expanded

    fun childCount(): Int = items.size

    fun itemCount(): Int = items.size

    val itemCount: Int
        get() = items.size

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 until itemCount.
     */
    fun getItem(index: Int): T = items[index]
}
