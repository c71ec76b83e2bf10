/*
 * Deletes the file the viewer shows after storing false under the skip-confirmation key. The
 * current item's name is posted before the deletion and a RefreshEvent after it, and then a
 * one-off BackupWorker job is queued.
 */
package app.dialog

import androidx.work.WorkManager
import def.app.AppContextHolder
import app.events.MediaNameEvent
import def.event.RefreshEvent
import androidx.work.OneTimeWorkRequest
import org.greenrobot.eventbus.EventBus
import app.directory.DatabaseManager
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity
import gallery.hidepictures.photovault.lockgallery.zl.content.BackupWorker

class ScheduleBackupAction(val activity: ViewPagerActivity) : () -> Unit {
    override fun invoke() {
        DatabaseManager.getInstance(activity).putBoolean("temp_skip_delete_confirmation", false)
        val event = MediaNameEvent()
        // When getCurrentItem2 returns null, the event is still posted with its name unset.
        activity.getCurrentItem2()?.let { event.name = it.name }
        EventBus.getDefault().post(event)
        activity.deleteCurrentFile()
        EventBus.getDefault().post(RefreshEvent())
        val ctx = AppContextHolder.getContext()
        val request = OneTimeWorkRequest.Builder(BackupWorker::class.java).build()
        // WorkManager is given the context from AppContextHolder rather than the activity.
        WorkManager.getInstance(ctx).enqueue(request)
        return Unit
    }
}
