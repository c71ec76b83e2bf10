/*
 * Copies each row's values into a fresh array, typed by SQLite storage class, and passes it to the
 * RowParser; results keep cursor order.
 */
package def.sl

import android.database.Cursor

/** Maps one row, given as its column values in order, to a value. */
fun interface RowParser<T> {
    fun parseRow(columns: Array<Any?>): T
}

object CursorMapper {
    /** Every row of [cursor] through [parser]. */
    @JvmStatic
    fun <T> mapAll(cursor: Cursor, parser: RowParser<T>): List<T> {
        val rows = ArrayList<T>(cursor.count)
        // Starts from the cursor's current position, so a fresh cursor yields every row; the
        // cursor is never closed here.
        while (cursor.moveToNext()) {
            val columns = arrayOfNulls<Any?>(cursor.columnCount)
            for (i in columns.indices) {
                columns[i] = when (cursor.getType(i)) {
                    // Integers always arrive as Long and reals as Double, whatever the declared
                    // column type; SQL NULL becomes null.
                    Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(i)
                    Cursor.FIELD_TYPE_FLOAT -> cursor.getDouble(i)
                    Cursor.FIELD_TYPE_STRING -> cursor.getString(i)
                    Cursor.FIELD_TYPE_BLOB -> cursor.getBlob(i)
                    else -> null
                }
            }
            rows.add(parser.parseRow(columns))
        }
        return rows
    }
}
