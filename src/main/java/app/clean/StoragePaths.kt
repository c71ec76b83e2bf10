/*
 * An extension on Context that builds the storage roots in order, with duplicates merged and roots
 * that don't exist removed.
 */
package app.clean

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * The roots the junk scanners walk: the primary external storage, then every other mounted
 * storage volume (an SD card), as absolute paths.
 */
fun Context.getCachePaths(): List<String> {
    // LinkedHashSet keeps the primary root first and drops repeats, since the primary volume's
    // app-files directory cuts back to the same root.
    val roots = LinkedHashSet<String>()
    roots.add(Environment.getExternalStorageDirectory().absolutePath)
    for (dir in getExternalFilesDirs(null)) {
        // getExternalFilesDirs gives null for a volume that is not available.
        if (dir == null) continue
        val path = dir.absolutePath
        // The path is cut at /Android/data/, e.g. /storage/ABCD-1234/Android/data/pkg/files gives
        // /storage/ABCD-1234. An index of 0, or -1 when the marker is absent, adds nothing.
        val androidIndex = path.indexOf("/Android/data/")
        if (androidIndex > 0) roots.add(path.substring(0, androidIndex))
    }
    // Roots that don't exist on disk, such as a card that has been removed, are dropped.
    return roots.filter { File(it).exists() }
}
