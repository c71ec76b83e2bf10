/*
 * A FileFilter singleton, and filter exposes that same object as a Java static field. Files and
 * folders are treated alike, e.g. "cache" passes and ".thumbnails" does not.
 */
package app.clean

import java.io.File
import java.io.FileFilter

/** Lets through the entries that are not hidden (names not starting with a dot). */
object CacheFileFilter : FileFilter {
    @JvmField
    val filter: FileFilter = this

    override fun accept(file: File): Boolean = !file.name.startsWith(".")
}
