/*
 * Wraps an SQL type fragment, and withModifier returns a new instance, so the shared constants
 * never change. Example: INTEGER.withModifier(PRIMARY_KEY).withModifier(AUTOINCREMENT) gives
 * "INTEGER PRIMARY KEY AUTOINCREMENT".
 */
package def.sl

/** A column type for [TableCreator.createTable], with its modifiers appended by [withModifier]. */
class ColumnType(val sql: String) {
    fun withModifier(modifier: ColumnType): ColumnType = ColumnType("$sql ${modifier.sql}")

    companion object {
        @JvmField val INTEGER = ColumnType("INTEGER")
        @JvmField val TEXT = ColumnType("TEXT")
        @JvmField val PRIMARY_KEY = ColumnType("PRIMARY KEY")
        @JvmField val NOT_NULL = ColumnType("NOT NULL")
        @JvmField val AUTOINCREMENT = ColumnType("AUTOINCREMENT")
        @JvmField val UNIQUE = ColumnType("UNIQUE")
    }
}
