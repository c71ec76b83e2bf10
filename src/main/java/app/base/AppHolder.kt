/*
 * The companion functions forward to def.app.AppContextHolder. getMainExecutor wraps that context
 * with ContextCompat so posted work runs on the main thread. getAppContext is @JvmStatic, so Java
 * can call it without going through Companion.
 */
package app.base

import android.content.Context
import androidx.core.content.ContextCompat
import java.util.concurrent.Executor

/** The application context and the main-thread executor, under the name the vault tasks use. */
class AppHolder {
    companion object {
        fun getContext(): Context = def.app.AppContextHolder.getAppContext()

        fun getMainExecutor(): Executor = ContextCompat.getMainExecutor(getContext())

        @JvmStatic
        fun getAppContext(): Context = getContext()
    }
}
