/*
 * Header check-box callback. onItemAction only forwards to toggleGroup, passing its groupIndex as
 * refIndex.
 */
package app.junk.listener

/** The check box of a group header was tapped; checkFlag is the header's check state. */
interface OnItemActionListener {
    fun toggleGroup(position: Int, refIndex: Int, checkFlag: Int)

    fun onItemAction(position: Int, groupIndex: Int, checkFlag: Int) = toggleGroup(position, groupIndex, checkFlag)
}
