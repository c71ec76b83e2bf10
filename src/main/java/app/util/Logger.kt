/*
 * A singleton whose members are @JvmStatic, so Java calls them as plain static methods; messages
 * go to android.util.Log at debug level under one tag.
 */
package app.util

import android.util.Log
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ensureActive

/** The app's log plus file helpers of the junk and vault code. */
object Logger {
    private const val TAG = "AppLock"

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }

    /** Throws CancellationException when the coroutine was cancelled. */
    @JvmStatic
    fun checkContext(context: CoroutineContext) {
        context.ensureActive()
    }

    /** Whether the file exists; with [allowEmpty] false it must also hold data. */
    @JvmStatic
    fun fileExists(path: String?, allowEmpty: Boolean): Boolean {
        // Null and empty paths are false without touching the disk.
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        // A zero-byte file counts only when allowEmpty is true.
        return file.exists() && (allowEmpty || file.length() > 0)
    }

    /** The name a hidden file gets in the private folder: its own name. */
    @JvmStatic
    fun getPrivateFileName(originalPath: String): String = File(originalPath).name

    /** Copies the file; false when the copy fails or comes out short. */
    @JvmStatic
    fun copyFile(src: File, dst: File): Boolean {
        return try {
            dst.parentFile?.mkdirs()
            src.copyTo(dst, overwrite = true)
            dst.length() == src.length()
        } catch (e: Exception) {
            // Any exception, such as a missing source or a full disk, is logged and becomes false,
            // so callers never see it thrown.
            e.printStackTrace()
            false
        }
    }
}
