/*
 * Runs one load on a shared single-thread executor, keeps only valid items and posts the list to
 * the main Looper. The callback runs only if neither cancel nor mediaFetcher.shouldStop was set.
 * That is checked before posting and again on the main thread. The folder key chooses the source
 * in load, and album order comes from the saved sort flags.
 */
package def.loaders

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.backup.FileInfoComparator
import app.backup.MediaFile
import app.directory.DatabaseManager
import app.model.BaseMediaItem
import app.model.MediaItem
import cylalin.activity.AppContext
import java.io.File
import java.util.concurrent.Executors

/**
 * Loads the media of one folder key in the background and hands the list to the callback on the
 * main thread: "private_<id>" an album of the vault, "recycle_bin" the vault's bin, "favorites"
 * the favorite files, anything else a device folder's media files.
 */
class MediaLoaderTask(
    private val context: Context,
    private val folderKey: String,
    private val fromRecycleFolder: Boolean,
    private val isPrivate: Boolean,
    private val audioRecording: Boolean,
    private val showAll: Boolean,
    private val hasVaultFile: Boolean,
    private val shouldLoadLocked: Boolean,
    private val callback: (ArrayList<BaseMediaItem>) -> Any?
) {
    /** The running load; setting shouldStop makes it end without delivering. */
    class Fetcher {
        @Volatile
        var shouldStop = false
    }

    val mediaFetcher = Fetcher()
    /**
     * Set by cancel and read by both checks in execute; the last check runs on the main thread
     * just before the callback.
     */
    private var cancelled = false

    fun execute(): MediaLoaderTask {
        executor.execute {
            val items = load()
            // The first check skips posting for a stopped load. The check inside the post catches
            // a cancel that arrives while the post waits in the queue.
            if (!mediaFetcher.shouldStop && !cancelled) {
                Handler(Looper.getMainLooper()).post {
                    if (!mediaFetcher.shouldStop && !cancelled) callback(items)
                }
            }
        }
        return this
    }

    /**
     * mayInterrupt is not read and the running load is not interrupted: load finishes and only
     * delivery is suppressed. Always returns true.
     */
    fun cancel(mayInterrupt: Boolean): Boolean {
        cancelled = true
        return true
    }

    private fun load(): ArrayList<BaseMediaItem> {
        val dao = DatabaseManager.getMediaDao(context)
        // recycle_bin lists newest access first and favorites keeps the DAO order. For example,
        // "private_12" loads album 12, and "/sdcard/DCIM" scans that directory.
        val items: List<MediaItem> = when {
            folderKey == "recycle_bin" -> dao.getAllItems().sortedByDescending { it.lastAccess }
            folderKey == "favorites" -> dao.getAll().filter { it.locked }
            folderKey.startsWith("private_") -> {
                // toLongOrNull gives null for a non-numeric suffix, so "private_x" queries id -1
                // instead of throwing.
                val id = folderKey.removePrefix("private_").toLongOrNull() ?: -1L
                sortAlbum(dao.getItemsByFolder(id))
            }
            else -> deviceFolder(File(folderKey))
        }
        // Every source passes the same isValid filter; copying into an ArrayList gives the type
        // the callback expects.
        return ArrayList<BaseMediaItem>(items.filter { it.isValid() })
    }

    /** The album's files in the order its grid shows them (its saved sort flags). */
    private fun sortAlbum(items: List<MediaItem>): List<MediaItem> {
        val flags = DatabaseManager.getInstance(context).getSortFlags(folderKey)
        // With that bit set the DAO order is kept: flags 0x4002 returns the list untouched, while
        // 0x0002 goes through the comparator.
        if (flags and 0x4000 != 0) return items
        val comparator = FileInfoComparator(flags)
        // Items are wrapped in MediaFile only for comparing; the sorted list still holds the
        // original MediaItems.
        return items.sortedWith { a, b -> comparator.compare(MediaFile(a), MediaFile(b)) }
    }

    /** The photos and videos directly in a device folder, newest first. */
    private fun deviceFolder(folder: File): List<MediaItem> {
        // listFiles returns null when the path is not a readable directory, which yields an empty
        // list.
        val files = folder.listFiles() ?: return emptyList()
        // Only regular files directly inside the folder are kept. Names starting with a dot need
        // showAll, and every path must pass isMediaPath.
        return files.filter { it.isFile && (showAll || !it.name.startsWith(".")) && AppContext.isMediaPath(it.path) }
            .sortedByDescending { it.lastModified() }
            .map {
                // Video is tested before gif, so a path accepted by both checks becomes
                // TYPE_VIDEOS.
                val kind = when {
                    AppContext.isVideo(it.path) -> MediaItem.TYPE_VIDEOS
                    AppContext.isGif(it.path) -> MediaItem.TYPE_GIFS
                    else -> MediaItem.TYPE_IMAGES
                }
                // No taken date is read from the file, so both date fields get lastModified; the
                // id is null.
                MediaItem(null, it.name, folder.name, it.absolutePath, folder.absolutePath, it.lastModified(),
                    it.lastModified(), it.length(), kind, 0, false, 0L)
            }
    }

    companion object {
        /**
         * One thread shared by all instances: loads run one at a time in submission order, so a
         * slow folder delays every later load.
         */
        private val executor = Executors.newSingleThreadExecutor()
    }
}
