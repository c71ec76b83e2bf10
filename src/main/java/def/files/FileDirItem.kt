/*
 * Describes one path, reading its name and directory flag from the file system at construction
 * unless the caller gives them.
 */
package def.files

import android.content.Context
import java.io.File

/** A file or folder the viewer acts on. */
class FileDirItem(
    @JvmField val path: String,
    @JvmField val name: String = File(path).name,
    @JvmField var isDirectory: Boolean = File(path).isDirectory
) {
    /** Entries of a folder (hidden ones only when asked), 0 for a file. */
    fun countItems(context: Context, countHidden: Boolean): Int {
        // listFiles is null for a file or an unreadable folder, which gives 0. Example: .nomedia
        // and a.jpg count as 1, or as 2 with countHidden.
        val children = File(path).listFiles() ?: return 0
        return children.count { countHidden || !it.name.startsWith(".") }
    }
}
