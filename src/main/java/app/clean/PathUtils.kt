/*
 * Turns a folder name into the key the cache rules use, and turns a rule's own path into a real
 * target with its size.
 */
package app.clean

import android.content.Context
import app.junk.ad.FileSizeCalculator
import def.cache.CacheItem
import java.io.File

object PathUtils {
    /** Folder names are used as the keys the cache rules name (see CacheUtils.key). */
    @JvmStatic
    fun toKey(name: String): String = CacheUtils.key(name)

    @JvmStatic
    fun getStorageRoots(context: Context): List<String> = context.getCachePaths()

    /**
     * A rule that names its target directly: [path] (below it [CacheItem.suffix] for a split
     * rule) becomes the item's path when it exists, with its size.
     */
    @JvmStatic
    fun applyDirectPath(item: CacheItem, path: String) {
        // The suffix is only added for a split rule with a non-empty suffix, e.g. /sdcard/foo with
        // suffix cache gives /sdcard/foo/cache.
        val target = if (item.isSplit && item.suffix.isNotEmpty()) "$path/${item.suffix}" else path
        val file = File(target)
        // A missing target leaves the item's path and size as they were.
        if (file.exists()) {
            item.updatePath(target)
            item.size = FileSizeCalculator.calculateSize(file)
        }
    }
}
