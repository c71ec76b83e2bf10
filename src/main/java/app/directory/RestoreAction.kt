/*
 * Called as a no-argument function, it looks up the media rows for each path, wraps them as
 * MediaFile and runs RestoreTask synchronously. It then passes the count of those files to the
 * callback.
 */
package app.directory

import android.app.Activity
import app.backup.MediaFile
import def.tasks.RestoreTask

/**
 * Takes the files at these paths out of the recycle bin (RestoreTask, run on the calling thread)
 * and hands the number of files it went over to the callback.
 */
class RestoreAction(
    private val paths: List<String>,
    private val activity: Activity,
    private val callback: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        val dao = DatabaseManager.getMediaDao(activity)
        val files = paths.flatMap { dao.findByPath(it) }.map { MediaFile(it) }
        RestoreTask(files, activity, null, 0).run()
        callback(files.size)
    }
}
