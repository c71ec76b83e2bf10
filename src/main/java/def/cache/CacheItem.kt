/*
 * A mutable holder that the cache scanner fills field by field; it has no logic beyond two
 * setters.
 */
package def.cache

/**
 * One cache rule of an app, or one cache file found for it. The rule's raw path is split into
 * [key], [subKey] and [subPath]; once resolved, [path] is the folder or file on storage and
 * [cleanPath] the one that cleaning removes.
 */
class CacheItem {
    var key: String? = null
    var subKey: String? = null
    var subPath: String? = null
    var rawPath: String = ""
    var isSplit = false
    var suffix: String = ""
    var direct = false
    var type = 0
    var size = 0L
    var path: String = ""
    var cleanPath: String = ""
    var external = false
    var name: String = ""
    var packageId: String = ""
    var isDefault = false

    val title: String
        get() = name

    /**
     * Sets path and cleanPath to the same value.
     */
    fun updatePath(path: String) {
        this.path = path
        cleanPath = path
    }

    /** Names the kind of cache (cache, temp or log) that the item belongs to. */
    fun updateCleanPath(typeName: String) {
        // Sets only name, which title then returns.
        name = typeName
    }
}
