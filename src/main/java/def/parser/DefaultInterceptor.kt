/*
 * Turns one row's column array into AdPathData.
 */
package def.parser

import app.junk.ad.AdPathData
import def.sl.RowParser

/** Row of table "a" of the ad database: id (a), path code (b). */
internal class DefaultInterceptor : RowParser<AdPathData> {
    /**
     * Arguments take column 1 first, then column 0. A null id becomes 0L, and a value of another
     * type throws ClassCastException.
     */
    override fun parseRow(columns: Array<Any?>): AdPathData =
        AdPathData(columns[1] as String?, (columns[0] as Long?) ?: 0L)
}
