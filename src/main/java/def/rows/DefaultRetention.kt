/*
 * Maps a row's third and fourth columns to a pair; a non-string value in either fails the cast.
 */
package def.rows

import def.sl.RowParser

/** Row of table "b" of the residual database: (locale hash (c), name (d)). */
class DefaultRetention : RowParser<Pair<String?, String?>> {
    override fun parseRow(columns: Array<Any?>): Pair<String?, String?> =
        Pair(columns[2] as String?, columns[3] as String?)
}
