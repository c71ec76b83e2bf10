/*
 * Singleton of scan settings. Its JvmField and JvmStatic members read as plain statics from Java,
 * and instance() returns the object itself.
 */
package def.kc

import android.util.Log
import java.util.concurrent.ExecutorService

/** The junk scan's log, its time limit and a shared pool for photo loading. */
object Logger {
    private const val TAG = "AppLock"

    /** The junk scan gives up after this many seconds. */
    @JvmField
    var scanTimeoutSeconds: Long = 30

    /**
     * Null until some caller assigns a pool; users must set or check it first.
     */
    @JvmField
    var executor: ExecutorService? = null

    @JvmStatic
    fun instance(): Logger = this

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }
}
