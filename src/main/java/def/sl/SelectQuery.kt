/*
 * Wraps SQLiteDatabase.query with all columns and no grouping or ordering; a later where call
 * replaces both the earlier clause and its values.
 */
package def.sl

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/** SELECT * FROM [table], with an optional WHERE clause whose values are bound as parameters. */
class SelectQuery(private val db: SQLiteDatabase, private val table: String) {
    private var selection: String? = null
    private var args: Array<String>? = null

    fun where(where: String, vararg values: String): SelectQuery {
        selection = where
        // Example: where("a = ? AND b = ?", "x", "y") binds x and y in order, and a call with no
        // values passes null selection args.
        args = if (values.isEmpty()) null else arrayOf(*values)
        return this
    }

    fun execute(): Cursor = db.query(table, null, selection, args, null, null, null)
}
