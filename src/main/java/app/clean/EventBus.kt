/*
 * Opens the database file "c" from the app's database folder read-only for each post, and hands it
 * to a query function. The database is closed when that function returns or throws. AppListUpdate
 * and CacheMapUpdate are such functions, and they carry their inputs and output collections as
 * fields.
 */
package app.clean

import android.content.Context
import android.database.sqlite.SQLiteDatabase

/**
 * The app-cache rule database "c", opened when it has been installed, and the queries run on it.
 */
class EventBus private constructor(private val context: Context) {

    fun post(query: (SQLiteDatabase) -> Unit) {
        val file = context.getDatabasePath("c")
        // When the file is missing, no query runs and the caller is not told, so the collections
        // passed to the query stay as they were.
        if (!file.exists()) return
        // use closes the database even if the query throws.
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use(query)
    }

    companion object {
        /**
         * The application context is kept, so an activity passed in is never held.
         */
        @JvmStatic
        operator fun get(context: Context): EventBus = EventBus(context.applicationContext)
    }
}

/*
 * The rule database "c" is not bundled and its tables are defined nowhere in the tree, so the two
 * queries below have nothing they could read: the app-cache scanner stops at the database check
 * before it runs them.
 */

/** Adds to [result] the apps of [apps] that have cache rules, with their rule items. */
class AppListUpdate(
    val apps: List<AppCacheInfo>,
    val resolver: ResourceLocator,
    val result: MutableList<AppCacheInfo>
) : (SQLiteDatabase) -> Unit {
    override fun invoke(db: SQLiteDatabase) {}
}

/** Fills the folder names of the rule keys in [keys]. */
class CacheMapUpdate(val keys: HashMap<String, String>) : (SQLiteDatabase) -> Unit {
    override fun invoke(db: SQLiteDatabase) {}
}
