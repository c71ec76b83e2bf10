/*
 * Loads the rows of table "a" whose column "b" matches one of the given ids and gives each row a
 * display name from the table "b" rows linked to its id. The name follows the locale key first,
 * then an English fallback, then "Other".
 */
package app.database

import android.database.sqlite.SQLiteDatabase
import app.util.FileUtils
import def.parser.Logger
import def.rows.DefaultRetention
import def.sl.SelectQuery
import def.sl.CursorMapper

class CategoryLoader(
    private val ids: Set<String>,
    private val helper: ContextHolder,
    private val localeKey: String
) : (SQLiteDatabase) -> List<TempFileJunk> {
    override fun invoke(database: SQLiteDatabase): List<TempFileJunk> {
        var cmdQuery = SelectQuery(database, "a")
            cmdQuery.where("b in (" + ids.joinToString(",", transform = SingleQuoter) + ")")

            val cmdNames = cmdQuery.execute().use {
                CursorMapper.mapAll(it, Logger())
            }

            for (result in cmdNames) {
                val langQuery = SelectQuery(database, "b")
                langQuery.where("b = ?", result.id.toString())

                val langMap = langQuery.execute().use {
                    CursorMapper.mapAll(it, DefaultRetention())
                }.toMap()

                // The lookup key is the MD5 hex of localeKey placed between two fixed strings; the
                // fallback key hashes "en" the same way.
                val key = FileUtils.md5Hex("n3r%(%A3" + localeKey + "7%U[vV@9")
                if (langMap.containsKey(key)) {
                    result.name = langMap[key] as String?
                } else {
                    result.name = langMap[FileUtils.md5Hex("n3r%(%A3en7%U[vV@9")] as String?
                }
                // A null or empty name ends as "Other", including when the English entry is also
                // missing.
                if (result.name.isNullOrEmpty()) {
                    result.name = "Other"
                }
            }
        return cmdNames
    }
}
