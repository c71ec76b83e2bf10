/*
 * A mutable holder filled in by the scanners. items starts empty and always keeps the same list
 * object, and name and cacheItems are read-only aliases of packageName and items.
 */
package app.clean

import def.cache.CacheItem

/** An installed app and the cache items found for it. */
class AppCacheInfo {
    var packageName: String = ""
    var label: String = ""
    var size = 0L
    var totalSize = 0L
    val items: MutableList<CacheItem> = ArrayList()

    /** The package name, which is also the app's folder name under Android/data. */
    val name: String
        get() = packageName

    val cacheItems: MutableList<CacheItem>
        get() = items
}
