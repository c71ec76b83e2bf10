/*
 * Maps one query row, an array of column values, to a TempFileJunk; a null column becomes 0L or
 * the empty string.
 */
package def.parser

import app.database.TempFileJunk
import def.sl.RowParser

/** Row of table "a" of the residual database: id (a), path key (b), package ids (c). */
class Logger : RowParser<TempFileJunk> {
    override fun parseRow(columns: Array<Any?>): TempFileJunk = TempFileJunk().apply {
        id = (columns[0] as Long?) ?: 0L
        pathKey = columns[1] as String? ?: ""
        packageIndex = columns[2] as String? ?: ""
    }
}
