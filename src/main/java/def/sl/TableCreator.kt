/*
 * Joins the (name, type) pairs and runs one CREATE TABLE statement. For example, (db, "b", true,
 * "c" to TEXT) runs CREATE TABLE IF NOT EXISTS `b`(c TEXT);, and only the table name is
 * backquoted.
 */
package def.sl

import android.database.sqlite.SQLiteDatabase

object TableCreator {
    /** CREATE TABLE [table] with the given (name, type) columns. */
    @JvmStatic
    fun createTable(db: SQLiteDatabase, table: String, ifNotExists: Boolean, vararg columns: Pair<String, ColumnType>) {
        val exists = if (ifNotExists) "IF NOT EXISTS " else ""
        val body = columns.joinToString(", ") { "${it.first} ${it.second.sql}" }
        db.execSQL("CREATE TABLE $exists`$table`($body);")
    }
}
