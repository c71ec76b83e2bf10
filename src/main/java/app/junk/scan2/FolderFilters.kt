/*
 * Two FileFilter singletons with identical rules. Each accepts a File only when isDirectory is
 * true, so plain files and paths that do not exist are rejected.
 */
package app.junk.scan2

import java.io.File
import java.io.FileFilter

/** Directories only. */
object DirectoryFilter : FileFilter {
    override fun accept(file: File): Boolean = file.isDirectory
}

/** Directories only. */
object FolderFilter : FileFilter {
    override fun accept(file: File): Boolean = file.isDirectory
}
