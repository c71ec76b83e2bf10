/*
 * A mutable record of one residual-folder row; every field defaults to zero or an empty string
 * except name, which may be null.
 */
package app.database

/** A residual-database row: a leftover folder of the apps listed in [packageIndex]. */
class TempFileJunk {
    var id: Long = 0L
    var pathKey: String = ""
    /** Comma-separated ids of the packages the folder belongs to. */
    var packageIndex: String = ""
    var name: String? = null
    var path: String = ""
    var size: Long = 0L
}
