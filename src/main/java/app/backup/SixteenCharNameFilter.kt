/*
 * Accepts only regular files whose name is exactly 16 characters long, so folders and the
 * 8-character .nomedia are rejected.
 */
package app.backup

import java.io.File
import java.io.FileFilter

/** The hidden files of the private directory: files with the 16-character names they get there. */
object SixteenCharNameFilter : FileFilter {
    override fun accept(file: File): Boolean = file.isFile && file.name.length == 16
}
