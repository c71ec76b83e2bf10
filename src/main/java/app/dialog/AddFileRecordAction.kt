/*
 * Inserts a database record for the file the viewer is showing when no record exists for its path
 * yet. The file gets a numeric media type from a series of type checks, and the record stores its
 * size, creation and modification timestamps and, for videos, a duration.
 */
package app.dialog

import cylalin.activity.AppContext
import app.directory.DatabaseManager
import app.ui.helpers.ViewHelper
import app.model.MediaItem
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity
import java.io.File

class AddFileRecordAction(val activity: ViewPagerActivity): () -> Unit {
    override fun invoke() {
        // Only the count of matching records matters, so any existing record for currentPath skips
        // the insert entirely, even a duplicate.
        val recordCount = DatabaseManager.getDao(activity).findByPath(activity.currentPath).size
        if (recordCount == 0) {
            // The checks run in order. A path that passes both the video and image checks gets 2,
            // and one that passes none falls back to 1.
            val mediaType = when {
                AppContext.isVideo(activity.currentPath) -> 2
                AppContext.isImage(activity.currentPath) -> 4
                AppContext.isAudio(activity.currentPath) -> 16
                AppContext.isDocument(activity.currentPath) -> 8
                else -> 1
            }
            // A duration is looked up only for type 2; every other type stores 0.
            val videoDuration = if (mediaType == 2) ViewHelper.getVideoDuration(activity.currentPath) else 0
            val currentTime = System.currentTimeMillis()
            // Both timestamps get the same instant. File.length() returns 0 for a missing file
            // rather than throwing.
            val item = MediaItem(
                null,
                AppContext.getFileName(activity.currentPath),
                "",
                activity.currentPath,
                AppContext.getParentPath(activity.currentPath),
                currentTime,
                currentTime,
                File(activity.currentPath).length(),
                mediaType,
                videoDuration,
                false,
                0L
            )
            DatabaseManager.getDao(activity).insert(item)
        }
        return Unit
    }
}
