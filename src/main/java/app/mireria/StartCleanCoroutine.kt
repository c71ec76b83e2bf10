/*
 * Starts cleaning from the scan screen. It records the adapter's groups as the selection and then
 * does nothing when nothing is selected. It requests app-cache clearing when hasSelectedJunk is
 * true, and otherwise opens the result screen and closes this one.
 */
package app.mireria

import applock.lockapps.fingerprint.password.locker.activity.MireRiaActivity
import applock.lockapps.fingerprint.password.locker.activity.JunkScanActivity
import app.junk.scan.SelectedJunkItems
import kotlinx.coroutines.CoroutineScope

class StartCleanCoroutine(@JvmField val activity: JunkScanActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val selected = activity.mAdapter.mList.mGroups
        SelectedJunkItems.setSelectedItems(selected)
        if (SelectedJunkItems.countSelectedPaths() <= 0 && !activity.hasSelectedJunk()) {
            return
        }
        if (activity.hasSelectedJunk()) {
            activity.requestClearAppCache()
            return
        }
        val comeFrom = activity.comeFrom
        val cleanTime = activity.cleanTime
        val totalSize = activity.totalJunkSize
        val selectedSize = activity.selectedSize
        // The boolean says whether everything found was selected; for example, 200 MB total with
        // 200 MB selected gives true.
        MireRiaActivity.start(
            activity,
            comeFrom,
            0L,
            cleanTime,
            totalSize == selectedSize,
            totalSize,
            selectedSize
        )
        activity.finish()
    }
}
