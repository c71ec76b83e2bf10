/*
 * Callback that receives the outcome of permanently deleting one file from the viewer.
 */
package app.dialog

import app.media.Analytics
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import def.app.AppContextHolder
import def.files.FileDirItem
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity
import gallery.hidepictures.photovault.lockgallery.zl.content.BackupWorker

class DeleteResultHandler(
    val activity: ViewPagerActivity,
    val item: FileDirItem
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        // On success, the path leaves pendingPaths and is added to excludedPaths at most once,
        // because the contains check keeps duplicates out. Empty folders are then handled, and a
        // one-off BackupWorker job is queued using the application context.
        if (success) {
            activity.pendingPaths.remove(item.path)
            if (!activity.excludedPaths.contains(item.path)) {
                activity.excludedPaths.add(item.path)
            }
            activity.deleteEmptyFolder()
            val ctx = AppContextHolder.getContext()
            val request = OneTimeWorkRequest.Builder(BackupWorker::class.java).build()
            WorkManager.getInstance(ctx).enqueue(request)
        } else {
            // Failure only records an analytics event, and pendingPaths keeps the path.
            Analytics.reportEvent(activity, "异常事件统计", "永久删除文件失败")
        }
        return Unit
    }
}
