/*
 * Reads every row of table "a" into AdPathData objects through the default cursor interceptor,
 * closing the cursor once mapping ends.
 */
package app.junk.ad

import android.database.sqlite.SQLiteDatabase
import def.parser.DefaultInterceptor
import def.sl.CursorMapper
import def.sl.SelectQuery

internal object AdPathQuery : (SQLiteDatabase) -> List<AdPathData> {
    override operator fun invoke(db: SQLiteDatabase): List<AdPathData> = SelectQuery(db, "a")
            .execute().use { CursorMapper.mapAll(it, DefaultInterceptor()) }
}
