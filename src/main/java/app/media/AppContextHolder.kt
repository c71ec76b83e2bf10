/*
 * Keeps a nullable application context, captured when the object initializes, and a DialogHost
 * opened from it. The context property falls back to def.app.AppContextHolder when appContext is
 * null, and getAppContext exposes that property to Java as a static method.
 */
package app.media

import android.app.AlarmManager
import android.content.Context
import def.app.ApplicationHolder
import app.directory.DatabaseManager
import def.settings.DialogHost

object AppContextHolder {

    @JvmField
    var appContext: Context? = ApplicationHolder.context()

    /**
     * This is declared after appContext, so open receives the context already set.
     */
    @JvmField
    var scope: DialogHost = DatabaseManager.open(appContext)

    init {
        val systemService = appContext?.getSystemService(Context.ALARM_SERVICE)
        if (systemService is AlarmManager) {
            val manager: AlarmManager = systemService
        }
    }

    fun context(): Context? = appContext

    /** The application context, as the vault's Kotlin code reads it. */
    val context: Context
        get() = appContext ?: def.app.AppContextHolder.getAppContext()

    @JvmStatic
    fun getAppContext(): Context = context
}
