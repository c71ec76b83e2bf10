/*
 * Does its DAO reads and writes on the thread that invokes it and posts only the callback to the
 * UI thread.
 */
package def.directory

import android.app.Activity
import app.directory.DatabaseManager

/**
 * Moves device files to the recycle bin: their media rows get the delete time. The callback hears
 * whether every file had a row.
 */
class TrashFilesTask(
    private val paths: List<String>,
    private val activity: Activity,
    private val callback: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        val dao = DatabaseManager.getMediaDao(activity.applicationContext)
        var all = true
        for (path in paths) {
            val rows = dao.findByPath(path)
            // A path with no row makes the result false, but the loop goes on with the other
            // paths. An empty list gives true.
            if (rows.isEmpty()) all = false
            for (row in rows) {
                row.lastAccess = System.currentTimeMillis()
                dao.save(row)
            }
        }
        activity.runOnUiThread { callback(all) }
    }
}
