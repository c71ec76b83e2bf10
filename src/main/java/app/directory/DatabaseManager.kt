/*
 * Single access point to the vault's database and settings. The DAO getters fetch the database
 * through GalleryDatabase.getInstance, and each settings getter wraps the given context in a new
 * DialogHost. The album list last loaded sits in a volatile field, and updateFolderList replaces
 * it whole. The folder helpers combine the directories table with the private-folder settings to
 * choose which device folders the picker lists, rescans and shows. They also rebuild a folder's
 * row from its scanned media.
 */
package app.directory

import android.content.Context
import app.media2.DirectoryDao
import app.media2.MediaCache
import app.media2.PrivateFolderDao
import app.model.AlbumCheckResult
import def.settings.DialogHost
import gallery.hidepictures.photovault.lockgallery.ss.databases.GalleryDatabase

/**
 * The vault's way to its database and settings: the DAOs of the one GalleryDatabase, the settings
 * object (DialogHost over the "Prefs" file) and the album list last loaded.
 */
object DatabaseManager {

    /** The albums as the album list loaded them last. */
    @Volatile
    @JvmStatic
    var folderList: List<AlbumCheckResult> = emptyList()
        /**
         * Only updateFolderList writes it, each time with a new copy.
         */
        private set

    @JvmStatic
    fun getDatabase(context: Context): GalleryDatabase = GalleryDatabase.getInstance(context)

    @JvmStatic
    fun getMediaDao(context: Context): MediaCache = getDatabase(context).getMediaDao()

    /**
     * getMediaCache and getDao are further names for getMediaDao.
     */
    @JvmStatic
    fun getMediaCache(context: Context): MediaCache = getMediaDao(context)

    @JvmStatic
    fun getDao(context: Context): MediaCache = getMediaDao(context)

    @JvmStatic
    fun getFolderDao(context: Context): PrivateFolderDao = getDatabase(context).getFavoriteDao()

    @JvmStatic
    fun getFolderStore(context: Context): PrivateFolderDao = getFolderDao(context)

    @JvmStatic
    fun getDirectoryDao(context: Context): DirectoryDao = getDatabase(context).getDirectoryDao()

    /** The device-folder table; "favorites" is one of its rows. */
    @JvmStatic
    fun getAlbumDao(context: Context): DirectoryDao = getDirectoryDao(context)

    /**
     * A null context falls back to the application context; the other settings getters below take
     * a non-null one.
     */
    @JvmStatic
    fun open(context: Context?): DialogHost = DialogHost(context ?: def.app.AppContextHolder.getAppContext())

    @JvmStatic
    fun getConfig(context: Context): DialogHost = DialogHost(context)

    @JvmStatic
    fun getInstance(context: Context): DialogHost = DialogHost(context)

    @JvmStatic
    fun getPrefs(context: Context): DialogHost = DialogHost(context)

    @JvmStatic
    fun getSettings(context: Context): DialogHost = DialogHost(context)

    @JvmStatic
    fun getPreferences(context: Context): DialogHost = DialogHost(context)

    @JvmStatic
    fun from(context: Context): DialogHost = DialogHost(context)

    /** The device folders the picker knows, less hidden or empty ones unless asked for. */
    @JvmStatic
    fun getDirectories(context: Context, recursive: Boolean, includeHidden: Boolean, includeEmpty: Boolean): List<def.model.Directory> =
        getDirectoryDao(context).getAll().filter { (includeHidden || !it.isHidden) && (includeEmpty || !it.isEmpty) }

    /**
     * The device media cached for one folder (files still on disk), handed to the callback off the
     * main thread. The picker passes its three load flags all false; they are not read.
     */
    @JvmStatic
    fun getCachedMedia(
        context: Context, path: String, flag1: Boolean, flag2: Boolean, flag3: Boolean,
        callback: (ArrayList<app.model.BaseMediaItem>) -> Unit
    ) {
        // The query runs on a new thread and the callback is invoked there, off the main thread,
        // so the callback must post any view work itself.
        Thread {
            // Hidden rows and rows that fail isValid are dropped.
            val items = getMediaDao(context).getMediaFromPath(path).filter { !it.hidden && it.isValid() }
            callback(ArrayList<app.model.BaseMediaItem>(items))
        }.start()
    }

    /** The name the picker shows for a device folder: the directories table's, else the folder's own. */
    @JvmStatic
    fun getFolderName(context: Context, path: String): String =
        getDirectoryDao(context).getAll().firstOrNull { it.path == path }?.name?.takeIf { it.isNotEmpty() }
            ?: java.io.File(path).name

    /** Registers a device folder the picker has not listed yet (no media counted yet). */
    @JvmStatic
    fun addFolderName(context: Context, path: String) {
        // The new row has a null id, an empty cover and sort value, and the path's last segment as
        // its name. Its counts, times and size are zero, and its location is 1, the value
        // createDirectoryFromMedia uses for internal storage.
        getDirectoryDao(context).insert(def.model.Directory(null, path, "", java.io.File(path).name, 0, 0L, 0L, 0L, 1, 0, ""))
    }

    @JvmStatic
    fun updateFolderList(context: Context, folders: List<AlbumCheckResult>) {
        // Copied, so later edits to the caller's list do not show through folderList.
        folderList = ArrayList(folders)
    }

    /** The listed folders a rescan goes over: none inside the vault's private folder or a folder marked private. */
    @JvmStatic
    fun getMediaDirectories(context: Context, directories: ArrayList<def.model.Directory>): ArrayList<def.model.Directory> {
        // The skipped paths are the private folders from settings plus the vault's own private
        // directory.
        val skipped = getConfig(context).getPrivateFolders() + app.backup.AlbumHelper.getPrivateDir().absolutePath
        // A folder is skipped when it equals a skipped path or lies below one; the slash keeps
        // /a/photos2 from matching /a/photos, while /a/photos/x matches.
        return ArrayList(directories.filter { dir -> skipped.none { dir.path == it || dir.path.startsWith("$it/") } })
    }

    /**
     * A folder's row built from its scanned media: the cover the user chose (else the newest file),
     * the latest times, the total size and the kinds found; id, pin and sort value come from its
     * stored row. fastMediaOnly is not read here.
     */
    @JvmStatic
    fun createDirectoryFromMedia(
        context: Context, path: String, media: ArrayList<app.model.MediaItem>,
        albumCovers: ArrayList<app.scanner.AlbumCover>, fastMediaOnly: Boolean
    ): def.model.Directory {
        // Without a stored row the id is null, and the name, sort value and pin fall back to
        // defaults.
        val stored = getDirectoryDao(context).getAll().firstOrNull { it.path == path }
        // Null for empty media, which leaves the times 0 and the cover empty unless a chosen cover
        // exists.
        val newest = media.maxByOrNull { it.modifiedTime }
        // A chosen cover counts only while its file exists; otherwise the newest file becomes the
        // cover.
        val cover = albumCovers.firstOrNull { it.path == path }?.tmb?.takeIf { java.io.File(it).exists() }
        var types = 0
        // Kinds are OR-ed into a bitmask: media of kinds 1 and 2 give types 3.
        media.forEach { types = types or it.kind }
        // Location is 1 for paths under internal storage and 2 for any other path.
        val location = if (path.startsWith(def.toast.StorageUtils.getInternalStoragePath(context))) 1 else 2
        return def.model.Directory(
            stored?.id, path, cover ?: newest?.path ?: "", stored?.name?.takeIf { it.isNotEmpty() } ?: java.io.File(path).name,
            media.size, newest?.modifiedTime ?: 0L, media.maxOfOrNull { it.createdTime } ?: 0L, media.sumOf { it.size },
            location, types, stored?.sortValue ?: "", stored?.alwaysShow ?: false
        )
    }

    /** All media of a folder: its own files plus those of its subfolders in the directories table (name and size are not read). */
    @JvmStatic
    fun getDirMediaCount(context: Context, media: ArrayList<app.model.MediaItem>, path: String, name: String, size: Long): Int =
        media.size + getDirectoryDao(context).getAll().filter { it.path.startsWith("$path/") }.sumOf { it.mediaCount }

    /** The folders the picker shows: with media, outside the private ones, hidden ones only when the filter shows them. */
    @JvmStatic
    fun filterVisibleDirectories(context: Context, dirs: List<def.model.Directory>): ArrayList<def.model.Directory> {
        val config = getConfig(context)
        // Bit value 2 of the filter flags shows hidden folders: flags 3 has that bit set, flags 1
        // does not.
        val showHidden = (config.getFilterFlags() and 2) != 0
        // Unlike getMediaDirectories, this list of skipped paths does not include the vault's own
        // private directory.
        val skipped = config.getPrivateFolders()
        return ArrayList(dirs.filter { dir ->
            dir.hasMedia() && (showHidden || !dir.isHidden) && skipped.none { dir.path == it || dir.path.startsWith("$it/") }
        })
    }
}
