/*
 * Reads the rows of table "c" whose column "b" equals any of the ids, quoting each through
 * SingleQuoterAlt. Each row is mapped with CacheUtils, and the cursor is closed once mapping ends.
 */
package app.database

import android.database.sqlite.SQLiteDatabase
import app.clean.CacheUtils
import def.sl.SelectQuery
import def.sl.CursorMapper

internal class IdInQuery(
    private val ids: List<String>
) : (SQLiteDatabase) -> List<Long?> {
    override fun invoke(database: SQLiteDatabase): List<Long?> {
        val cmdQuery = SelectQuery(database, "c")

        cmdQuery.where("b in (${ids.joinToString(",", transform = SingleQuoterAlt)})")

        val allAppItems = cmdQuery.execute().use { cursor ->
            CursorMapper.mapAll(cursor, CacheUtils())
        }
        return allAppItems
    }
}
