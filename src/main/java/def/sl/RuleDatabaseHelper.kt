/*
 * SQLiteOpenHelper subclass whose runQuery holds the helper's monitor while the lambda runs
 * against writableDatabase, which is opened or created on first use.
 */
package def.sl

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** Open helper of a bundled rule database; queries run one at a time on the open database. */
abstract class RuleDatabaseHelper(
    context: Context,
    name: String,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int
) : SQLiteOpenHelper(context, name, factory, version) {

    @Synchronized
    fun <T> runQuery(query: (SQLiteDatabase) -> T): T = query(writableDatabase)
}
