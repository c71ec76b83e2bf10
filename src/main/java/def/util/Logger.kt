/*
 * Thin wrappers over android.util.Log. log writes at debug level under the fixed AppLock tag,
 * while error takes the caller's own tag, with or without a throwable.
 */
package def.util

import android.util.Log

/** The app's log. */
object Logger {
    private const val TAG = "AppLock"

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }

    @JvmStatic
    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }

    @JvmStatic
    fun error(tag: String, message: String, throwable: Throwable) {
        Log.e(tag, message, throwable)
    }
}
