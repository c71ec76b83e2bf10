/*
 * Decides from path prefixes alone where a path lives: on internal storage, on removable storage
 * under /storage/, or in the Android/data and Android/obb roots that are closed from Android 11.
 * It gets DocumentFile handles for such paths through SdCardFileUtils. Existence checks try the
 * plain file first and fall back to the document only for removable paths. After files change,
 * rescanPaths hands them to the media scanner and calls back once every path has been reported.
 * ensureIndexed queries MediaStore for one path and scans it when it is missing. Several functions
 * forward to the same check under other names.
 */
package def.toast

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.documentfile.provider.DocumentFile
import app.media.SdCardFileUtils
import java.io.File
import java.util.Locale

/**
 * Where files live and how they may be written: internal storage, SD card paths reached through
 * the storage access framework, and MediaStore upkeep after files move.
 */
object StorageUtils {
    /** Mount points that are never an SD card. */
    @JvmField
    val ignoredPaths: ArrayList<String> = arrayListOf("/storage/emulated", "/storage/self", "/mnt/media_rw")

    /**
     * The trailing slash is trimmed so prefix tests and later joins compare cleanly.
     */
    @JvmStatic
    fun getInternalStoragePath(context: Context): String =
        Environment.getExternalStorageDirectory().absolutePath.trimEnd('/')

    private fun isOnInternalStorage(context: Context, path: String): Boolean =
        path.startsWith(getInternalStoragePath(context))

    /** A path on removable storage, written through a document tree below Android 11. */
    @JvmStatic
    fun isSafPath(context: Context, path: String): Boolean =
        !isOnInternalStorage(context, path) && path.startsWith("/storage/")

    /**
     * needsDocumentAccess and isSafRequired give exactly the answer of isSafPath.
     */
    @JvmStatic
    fun needsDocumentAccess(context: Context, path: String): Boolean = isSafPath(context, path)

    @JvmStatic
    fun isSafRequired(context: Context, path: String): Boolean = isSafPath(context, path)

    /**
     * True only from Android 11, for internal paths whose remainder starts with Android/data or
     * Android/obb, with case ignored. With internal storage at /storage/emulated/0, the path
     * /storage/emulated/0/android/DATA/x gives true, while on Android 10 it gives false.
     */
    @JvmStatic
    fun isRestrictedSAFOnlyRoot(context: Context, path: String): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && isOnInternalStorage(context, path) &&
            path.removePrefix(getInternalStoragePath(context)).trimStart('/').let {
                it.startsWith("Android/data", true) || it.startsWith("Android/obb", true)
            }

    /**
     * The same test as isRestrictedSAFOnlyRoot.
     */
    @JvmStatic
    fun isAccessibleWithSAFSdk30(context: Context, path: String): Boolean = isRestrictedSAFOnlyRoot(context, path)

    @JvmStatic
    fun getDocumentFile(context: Context, path: String?): DocumentFile? =
        if (path == null) null else SdCardFileUtils.getDocumentFile(context, File(path), File(path).isDirectory, false)

    /**
     * getSAFOnlyDocument and getDocumentSdk30 both forward the path unchanged to getDocumentFile.
     */
    @JvmStatic
    fun getSAFOnlyDocument(context: Context, path: String): DocumentFile? = getDocumentFile(context, path)

    @JvmStatic
    fun getDocumentSdk30(context: Context, path: String): DocumentFile? = getDocumentFile(context, path)

    @JvmStatic
    fun hasDocumentFolder(context: Context, path: String, unused: Any?, flags: Int): Boolean =
        getDocumentFile(context, path)?.isDirectory == true

    /** Whether the file is there, on disk or (on removable storage) as a document. */
    @JvmStatic
    fun exists(context: Context, path: String?, unused: Any?, flags: Int): Boolean {
        // Null or empty paths count as absent. A file visible on disk wins before any document
        // lookup, and internal paths never take the document route.
        if (path.isNullOrEmpty()) return false
        if (File(path).exists()) return true
        return isSafPath(context, path) && getDocumentFile(context, path)?.exists() == true
    }

    @JvmStatic
    fun pathExists(context: Context, path: String, storageRoot: String?): Boolean = exists(context, path, storageRoot, 0)

    /**
     * Readable on disk, or else present by the test in exists.
     */
    @JvmStatic
    fun hasAccessTo(context: Context, path: String): Boolean = File(path).canRead() || exists(context, path, null, 0)

    /** Whether the folder lies under the root (both compared without case). */
    @JvmStatic
    fun isPathUnder(context: Context, path: String, root: String): Boolean =
        path.lowercase(Locale.ROOT).startsWith(root.trimEnd('/').lowercase(Locale.ROOT) + "/")

    /** A folder the picker may add on its own: an existing folder under the root, not the root. */
    @JvmStatic
    fun isExcludedPath(context: Context, path: String, root: String): Boolean =
        File(path).isDirectory && isPathUnder(context, path, root)

    /** Asks MediaStore to index the file; true when it is already indexed. */
    @JvmStatic
    fun ensureIndexed(context: Context, path: String): Boolean {
        val projection = arrayOf(MediaStore.MediaColumns._ID)
        // The query matches the DATA column exactly. A null cursor, an empty result or any
        // exception counts as not indexed; the file is then handed to the scanner without waiting,
        // so this call still returns false.
        return try {
            context.contentResolver.query(
                MediaStore.Files.getContentUri("external"), projection,
                "${MediaStore.MediaColumns.DATA} = ?", arrayOf(path), null
            )?.use { it.moveToFirst() } ?: false
        } catch (e: Exception) {
            false
        }.also { indexed ->
            if (!indexed) MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
        }
    }

    /** The folder and every folder under it. */
    @JvmStatic
    fun getFolderPaths(folder: File): ArrayList<String> {
        val paths = ArrayList<String>()
        // A non-directory gives an empty list. A folder that listFiles can't read (null) adds no
        // children. The walk is depth-first, with each parent listed before its subfolders.
        if (!folder.isDirectory) return paths
        paths.add(folder.absolutePath)
        folder.listFiles()?.filter { it.isDirectory }?.forEach { paths.addAll(getFolderPaths(it)) }
        return paths
    }

    @JvmStatic
    fun rescanPaths(context: Context, paths: List<String>, callback: (() -> Unit)?) {
        // An empty list calls back at once, since there is no scan to wait for.
        if (paths.isEmpty()) {
            callback?.invoke()
            return
        }
        // The callback fires once the scanner has reported as many completions as paths were
        // given; with three paths it runs after the third report.
        var left = paths.size
        MediaScannerConnection.scanFile(context.applicationContext, paths.toTypedArray(), null) { _, _ ->
            if (--left <= 0) callback?.invoke()
        }
    }

    @JvmStatic
    fun updateMediaStore(context: Context, paths: List<String>, callback: (() -> Unit)?) = rescanPaths(context, paths, callback)
}
