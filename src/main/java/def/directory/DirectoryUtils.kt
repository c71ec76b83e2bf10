/*
 * Static helpers the viewer reaches from Java through @JvmStatic: a config read, a fade of the
 * bottom bar, and a background delete that reports back on the main thread.
 */
package def.directory

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import app.directory.DatabaseManager
import app.media.SdCardFileUtils
import def.files.FileDirItem
import java.io.File

/** File chores of the viewer: deleting an item with its row, the bottom bar's fade. */
object DirectoryUtils {
    /** Which file details the viewer shows; all of them unless set. */
    @JvmStatic
    fun getDisplayFlags(context: Context): Int = DatabaseManager.getConfig(context).getInt("extended_details", 0xFFFF)

    @JvmStatic
    fun animateBottomBar(activity: Activity, view: View?, show: Boolean) {
        view ?: return
        // Only alpha is animated; the view's visibility is left unchanged. A null view does
        // nothing.
        view.animate().alpha(if (show) 1f else 0f).start()
    }

    /**
     * Deletes the file (or, when allowed, the folder) and its media row in the background, then
     * reports success on the main thread.
     */
    @JvmStatic
    @JvmOverloads
    fun deleteItem(
        activity: Activity,
        item: FileDirItem,
        allowDeleteFolder: Boolean,
        isDeletingMultiple: Boolean,
        callback: ((Boolean) -> Unit)? = null
    ) {
        val context = activity.applicationContext
        // Each call starts its own thread, so the file work never runs on the caller's thread.
        Thread {
            val file = File(item.path)
            val deleted = if (file.isDirectory) {
                // A folder goes only when allowDeleteFolder is true. A false result from
                // deleteRecursively can leave the folder partly deleted.
                allowDeleteFolder && file.deleteRecursively()
            } else {
                SdCardFileUtils.deleteFile(context, file)
            }
            // The media row is removed only when the file went, so a failed delete keeps the row.
            if (deleted) DatabaseManager.getMediaDao(context).delete(item.path)
            // The callback receives false as well as true, always on the main looper.
            Handler(Looper.getMainLooper()).post { callback?.invoke(deleted) }
        }.start()
    }
}
