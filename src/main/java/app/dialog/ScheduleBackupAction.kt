package app.dialog

import app.util3.Lambda
import app.functions.Action
import app.workmanager.WorkManager
import app.core.AppContextHolder
import app.events.MediaNameEvent
import app.events.RefreshEvent
import app.work.OneTimeWorkRequest
import app.eventbus.EventBus
import app.directory.DatabaseManager
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity
import gallery.hidepictures.photovault.lockgallery.zl.content.BackupWorker

/**
 * No-argument action. It deletes the current file, announces the change, then queues a one-off
 * BackupWorker run.
 */
class ScheduleBackupAction(val activity: ViewPagerActivity) : Lambda(0),Action {
    override fun invoke(): Any {
        DatabaseManager.getInstance(activity).putBoolean("temp_skip_delete_confirmation", false)
        val event = MediaNameEvent()
        // Read before deleteCurrentFile so the event carries the item's name. The name is set only
        // when there is a current item.
        activity.getCurrentItem2()?.let { event.name = it.name }
        EventBus.getDefault().post(event)
        activity.deleteCurrentFile()
        EventBus.getDefault().post(RefreshEvent())
        val ctx = AppContextHolder.context
        val request = OneTimeWorkRequest.Builder(BackupWorker::class.java).build()
        WorkManager.getInstance(ctx).enqueue(request)
        return Unit
    }
}
