/*
 * Collects candidate folders from three sources into one ordered set, then drops paths that are no
 * longer folders or that lie inside a skipped tree; getFilesFrom lists the media of one folder as
 * MediaItems. The query loop, the walk and the file loop all poll mayInterruptScan, so another
 * thread can stop them between steps and they return what they have so far. isScanning is only
 * stored here, through updateScanState, for other code to read.
 */
package app.scanner

import android.content.Context
import android.provider.MediaStore
import app.backup.AlbumHelper
import app.directory.DatabaseManager
import app.model.MediaItem
import app.settings.MediaTypes
import app.settings.getPhotoExtensions
import app.settings.getRawExtensions
import app.settings.getVideoExtensions
import app.ui.helpers.ViewHelper
import def.model.Directory
import def.toast.StorageUtils
import java.io.File
import java.util.Locale

/**
 * The device-folder scan of the folder picker: which folders hold media, and the media files of
 * one folder. A scan in progress stops early once [mayInterruptScan] is set (a newer scan has
 * taken over).
 */
class FolderScanner(private val context: Context) {
    /**
     * Volatile, so a flag set on another thread is seen at the next check. Nothing here clears it:
     * a call made while it is still true skips the query and the walk and returns only the added
     * folders.
     */
    @Volatile
    var mayInterruptScan = false

    @Volatile
    var isScanning = false

    fun updateScanState(scanning: Boolean) {
        isScanning = scanning
    }

    /**
     * The folders that may hold media: those MediaStore knows, those the picker added on its own
     * and those a walk of the internal storage finds (hidden folders, Android/data and obb, the
     * vault's private folder and the folders marked private left out).
     */
    fun getFoldersToScan(): ArrayList<String> {
        // Read once per call, so folder settings changed during a scan apply only to the next one.
        val config = DatabaseManager.getConfig(context)
        // The set drops duplicates among the three sources and keeps the order of discovery:
        // MediaStore first, then the added folders, then the walk.
        val folders = LinkedHashSet<String>()
        try {
            // Asks MediaStore for every image and video row and takes only its file-path column.
            context.contentResolver.query(
                MediaStore.Files.getContentUri("external"), arrayOf(MediaStore.MediaColumns.DATA),
                "${MediaStore.Files.FileColumns.MEDIA_TYPE} = ? OR ${MediaStore.Files.FileColumns.MEDIA_TYPE} = ?",
                arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(), MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()),
                null
            )?.use { cursor ->
                while (cursor.moveToNext() && !mayInterruptScan) {
                    // Only the file's parent folder is kept; rows with a null path or no parent
                    // are skipped.
                    cursor.getString(0)?.let { path -> File(path).parent?.let { folders.add(it) } }
                }
            }
        } catch (e: Exception) {
        }
        // If the query throws, its folders are lost, but the added folders and the walk still run.
        folders.addAll(config.getIncludedFolders())
        val root = StorageUtils.getInternalStoragePath(context)
        // Starts at depth 0, so folders down to MAX_DEPTH levels below the root are read.
        walk(File(root), 0, folders)
        val privateDir = AlbumHelper.getPrivateDir().absolutePath
        // The skip list is built after the walk, so skipped trees are still walked and only
        // removed by the filter below.
        val skipped = config.getPrivateFolders() + MediaTypes.hiddenFolders.map { root + it } + privateDir
        // A skipped entry matches itself or a prefix followed by a slash: "/x/Priv" removes
        // "/x/Priv/a" but not "/x/Private". The isDirectory test drops paths that have since been
        // deleted.
        return ArrayList(folders.filter { path ->
            File(path).isDirectory && skipped.none { path == it || path.startsWith("$it/") }
        })
    }

    /**
     * Adds dir when it directly holds a media file, then recurses into each subfolder whose name
     * does not start with a dot. With MAX_DEPTH 4, folders at depth 4 are still read and depth 5
     * returns at once.
     */
    private fun walk(dir: File, depth: Int, into: MutableSet<String>) {
        if (depth > MAX_DEPTH || mayInterruptScan) return
        // Unreadable folders give null and are skipped together with their subtrees.
        val children = dir.listFiles() ?: return
        if (children.any { it.isFile && mediaType(it.name) != 0 }) into.add(dir.absolutePath)
        for (child in children) {
            // Dot folders are never entered, so media inside them is found only if MediaStore or
            // the added folders list them.
            if (child.isDirectory && !child.name.startsWith(".")) walk(child, depth + 1, into)
        }
    }

    /**
     * The media files directly in [curPath]. Dot files only with [showHidden]; video durations are
     * read from the files unless [fastMode] or [fastMediaOnly] is set. The picker always passes
     * ignoreFileCache and skipSqlScanning false, showAll true and an empty [checkedFileCache]: every
     * file is read from disk, every media kind listed, and those four are not read.
     */
    fun getFilesFrom(
        curPath: String,
        ignoreFileCache: Boolean,
        skipSqlScanning: Boolean,
        fastMode: Boolean,
        showHidden: Boolean,
        fastMediaOnly: Boolean,
        checkedFileCache: ArrayList<Directory>,
        showAll: Boolean
    ): ArrayList<MediaItem> {
        val media = ArrayList<MediaItem>()
        val folder = File(curPath)
        // A missing or unreadable folder gives an empty list.
        val files = folder.listFiles() ?: return media
        for (file in files) {
            if (mayInterruptScan) break
            // Subfolders are not entered; only files directly in curPath count.
            if (!file.isFile || (!showHidden && file.name.startsWith("."))) continue
            val type = mediaType(file.name)
            // Non-media names and zero-byte files are left out.
            if (type == 0 || file.length() == 0L) continue
            // Only videos are opened for a duration, and only when both fast flags are off; every
            // other file gets 0.
            val duration = if (type == MediaItem.TYPE_VIDEOS && !fastMode && !fastMediaOnly) ViewHelper.getVideoDuration(file.absolutePath) else 0
            val modified = file.lastModified()
            // Both date arguments get the file's lastModified value, and the first argument is
            // null.
            media.add(MediaItem(null, file.name, folder.name, file.absolutePath, curPath, modified, modified, file.length(), type, duration, false, 0L))
        }
        return media
    }

    companion object {
        private const val MAX_DEPTH = 4

        /** 1 image, 2 video, 4 gif, 0 for other files. */
        @JvmStatic
        fun mediaType(name: String): Int {
            // Locale.ROOT lower-cases the same way on every device, whatever language it is set
            // to.
            val lower = name.lowercase(Locale.ROOT)
            return when {
                // .gif is tested first, so a gif stays a gif even if the photo extensions include
                // it; raw extensions count as images.
                lower.endsWith(".gif") -> MediaItem.TYPE_GIFS
                getPhotoExtensions().any { lower.endsWith(it) } || getRawExtensions().any { lower.endsWith(it) } -> MediaItem.TYPE_IMAGES
                getVideoExtensions().any { lower.endsWith(it) } -> MediaItem.TYPE_VIDEOS
                else -> 0
            }
        }
    }
}
