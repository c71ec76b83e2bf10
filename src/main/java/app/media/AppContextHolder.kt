package app.media

import android.app.AlarmManager
import android.content.Context
import def.app.ApplicationHolder
import app.directory.DatabaseManager
import def.descriptors.DialogHost

object AppContextHolder {

    @JvmField
    var appContext: Context? = ApplicationHolder.context()

    /**
     * Object properties initialize in declaration order, so appContext is already set when open
     * runs.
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
}
