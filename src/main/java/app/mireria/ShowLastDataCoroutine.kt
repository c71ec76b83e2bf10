/*
 * Finishes the scan results once the progress job ends. It switches the adapter into select and
 * expand mode, sets each group's check state, reorders the groups and reports the finished scan.
 * It then leaves expand mode and sends RecyclerView change notifications for groups that are not
 * collapsed and have items. The clean button is refreshed and the scan is flagged complete only
 * after that.
 */
package app.mireria

import applock.lockapps.fingerprint.password.locker.activity.JunkScanActivity
import app.junk.selection.isFrozen
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class ShowLastDataCoroutine(@JvmField val activity: JunkScanActivity) : suspend (CoroutineScope) -> Unit {

    constructor(activity: JunkScanActivity, completion: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) {
        // join suspends until the progress job ends, so the cancel that follows acts on a job that
        // is already complete.
        activity.progressFlow.join()
        activity.progressFlow.cancel(null)
        delay(500L)
        val adapter = activity.mAdapter
        adapter.selectMode = true
        adapter.expandMode = true
        for (group in adapter.mList.mGroups) {
            group.expanded = true
        }
        for (group in adapter.mList.mGroups) {
            // Frozen groups get check state 1 directly instead of a state recomputed from their
            // items.
            if (group.isFrozen) {
                group.checkState = 1
                continue
            }
            group.updateCheckState()
        }
        val groups = activity.mAdapter.mList.mGroups
        if (groups.size > 1) {
            // Groups that have items or are frozen move ahead of empty ones. sortWith is stable,
            // so each part keeps its order.
            groups.sortWith(GroupOrderComparator())
        }
        // A frozen group at the head moves to index 1, so [F, A, B] becomes [A, F, B]. first()
        // throws if there are no groups.
        if (activity.mAdapter.mList.mGroups.first().isFrozen) {
            val firstGroup = activity.mAdapter.mList.mGroups.removeAt(0)
            activity.mAdapter.mList.mGroups.add(1, firstGroup)
        }
        activity.onScanFinished()
        activity.mAdapter.notifyDataSetChanged()
        delay(50L)
        val expandAdapter = activity.mAdapter
        expandAdapter.expandMode = false
        val bwlGroups = expandAdapter.mList.mGroups
        val size = bwlGroups.size
        for (i in 0 until size) {
            // Only groups that are not collapsed and have items get notifications.
            if (!bwlGroups[i].isCollapsed() && bwlGroups[i].itemCount() > 0) {
                val group = expandAdapter.mList.groupAt(i)
                val isCollapsed = group.isCollapsed()
                val list = expandAdapter.mList
                // Flat position of the group header: visible items of all groups before it.
                var startIndex = 0
                for (j in 0 until i) {
                    startIndex += list.visibleItemCount(j)
                }
                // The header sits at startIndex and its items follow it. For example, if earlier
                // groups show 3 and 4 rows, the header is at 7 and the items start at 8.
                if (isCollapsed) {
                    group.flags = group.flags and -2
                    startIndex++
                    val itemCount = group.itemCount()
                    expandAdapter.notifyItemChanged(startIndex - 1)
                    if (itemCount > 0) {
                        expandAdapter.notifyItemRangeRemoved(startIndex, itemCount)
                    }
                } else {
                    group.flags = group.flags or 1
                    startIndex++
                    val itemCount = group.itemCount()
                    expandAdapter.notifyItemChanged(startIndex - 1)
                    if (itemCount > 0) {
                        expandAdapter.notifyItemRangeInserted(startIndex, itemCount)
                    }
                }
            }
        }
        activity.updateCleanButton()
        // Set last, after the clean button has been updated.
        activity.scanComplete = true
    }
}
