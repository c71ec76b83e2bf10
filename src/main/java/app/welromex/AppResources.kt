package app.welromex

import cylalin.activity.AppContext
import app.junk.scan.AppInfo

/**@suppress*/
object AppResources {

    /**
     * Context.getColor needs API 23 and resolves against the application context's theme.
     */
    fun getColor(id: Int): Int {
        return AppContext.get().getColor(id)
    }

    /** Returns the string resource, or an empty string if it cannot be loaded. */
    fun getString(id: Int): String {
        // Catching Exception also covers Resources.NotFoundException for unknown ids.
        return try {
            AppContext.get().resources.getString(id)
        } catch (ignore: Exception) {
            ""
        }
    }

    var groups = arrayListOf<AppInfo>()


    @JvmStatic
    fun getString3(id: Int): String = getString(id)

    @JvmStatic
    fun string3(id: Int): String = getString(id)

    @JvmStatic
    fun getColor2(id: Int): Int = getColor(id)
}
