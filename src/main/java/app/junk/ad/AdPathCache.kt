package app.junk.ad

import cylalin.activity.AppContext
import app.clean.CacheUtils
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

/**
 * This is shared by every scan in the process. Writes from scans happen under
 * synchronized(AdPathCache).
 */
object AdPathCache {
    // Hashed path keys mapped to paths relative to a storage root
    val pathMap = HashMap<String, String?>()
    /**
     * Directories already listed, so each is scanned at most once per process.
     */
    val visited = HashSet<String?>()
    val searchDirs: MutableList<String> = ArrayList()

    init {
        // Storage roots are read once, when the object is first used.
        searchDirs.addAll(CacheUtils.getStorageDirs(AppContext.appContext()))
    }
}
