/*
 * Background WorkManager job that loads every media item from the database once, gets each item's
 * video duration from its path via ViewHelper, and hands path and duration to updateVideoRotation.
 */
package gallery.hidepictures.photovault.lockgallery.zl.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.directory.DatabaseManager
import app.ui.helpers.ViewHelper

class VideoDurationWorker(private val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        val context = this.context
        val features = DatabaseManager.getInstance(context).getMediaItems()
        for (item in features) {
            val duration = ViewHelper.getVideoDuration(item.path)
            // Only nonzero durations are written back, so items whose duration is 0 cause no
            // database update.
            if (duration != 0)
                DatabaseManager.getInstance(context).updateVideoRotation(item.path, duration)
        }
        // Success is reported however many items were written, including when the list is empty.
        return Result.success()
    }
}
