/*
 * Serves as the result callback of a move to the recycle bin, taking the success flag. On success
 * it records the item's path in the activity's excludedPaths, asks the activity to delete an empty
 * folder, then queues one BackupWorker run through WorkManager.
 */
package gallery.hidepictures.photovault.lockgallery.ss.activities

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import def.files.FileDirItem
import gallery.hidepictures.photovault.lockgallery.zl.content.BackupWorker

/**
 * The viewer's answer once a device file went to the recycle bin: the path stays out of the pager
 * (it is left in pendingPaths), an emptied folder may go, and a backup run is queued.
 */
class TrashResultHandler(val activity: ViewPagerActivity, val item: FileDirItem) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        // On failure nothing changes and no backup is queued.
        if (!success) return
        // The check keeps the path listed only once even if the callback runs twice for the same
        // item.
        if (!activity.excludedPaths.contains(item.path)) activity.excludedPaths.add(item.path)
        activity.deleteEmptyFolder()
        // Plain enqueue, not unique work, so every successful call queues its own run.
        WorkManager.getInstance(activity.applicationContext)
            .enqueue(OneTimeWorkRequest.Builder(BackupWorker::class.java).build())
    }
}
