/*
 * Loads the rows of table 'b' whose column 'c' equals the salted MD5 of the locale key and parses
 * them with NameRowParser into a map keyed by path index; a duplicate key keeps the last row.
 */
package app.junk.ad

import android.database.sqlite.SQLiteDatabase
import compat.emoji2.text.NameRowParser
import def.sl.CursorMapper
import def.sl.SelectQuery
import app.util.FileUtils

internal class LocaleNameQuery(val locale: String) : (SQLiteDatabase) -> Map<Long, String?> {
    override operator fun invoke(db: SQLiteDatabase): Map<Long, String?> {
        val query = SelectQuery(db, "b")
        query.where("c = ?", FileUtils.md5Hex("xZZ?&8(2" + locale + "7%U[vV@9")!!)
        val parser = NameRowParser()
        return query.execute().use { CursorMapper.mapAll(it, parser) }.toMap()
    }
}
