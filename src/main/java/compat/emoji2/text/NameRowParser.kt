/*
 * Maps one database row to a pair of a numeric id and a nullable name.
 */
package compat.emoji2.text

import def.sl.RowParser

/** Row of table "b" of the ad database: (id in table "a" (b), name (d)). */
internal class NameRowParser : RowParser<Pair<Long, String?>> {
    /**
     * Column 1 may be Long or String. Unparseable text or null gives 0.
     */
    override fun parseRow(columns: Array<Any?>): Pair<Long, String?> =
        Pair((columns[1] as? Long) ?: (columns[1] as? String)?.toLongOrNull() ?: 0L, columns[3] as String?)
}
