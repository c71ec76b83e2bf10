/*
 * Carries one folder's stored columns as mutable JvmFields, plus counts filled in after a scan and
 * some computed properties. The sixteen-argument constructor drops its last value and calls the
 * primary one, so rows built through it get the same fields and defaults. The properties modified,
 * taken, types and isPinned read and write the stored fields directly, so the two names can never
 * disagree.
 */
package def.model

/**
 * A device folder that holds media: a row of the directories table. Equality covers the
 * primary-constructor fields, so a copy with other subfolder counts compares unequal.
 */
data class Directory(
    @JvmField var id: Long?,
    @JvmField var path: String,
    @JvmField var thumbnail: String,
    @JvmField var name: String,
    @JvmField var mediaCount: Int,
    @JvmField var lastModified: Long,
    @JvmField var dateTaken: Long,
    @JvmField var size: Long,
    @JvmField var location: Int,
    @JvmField var mediaTypes: Int,
    @JvmField var sortValue: String,
    @JvmField var alwaysShow: Boolean = false,
    @JvmField var subfolderCount: Int = 0,
    @JvmField var subfolderMediaCount: Int = 0,
    @JvmField var containsMediaFilesDirectly: Boolean = true
) {
    /** The row reader's form: the last value is the unused defaults mask of a generated constructor. */
    constructor(
        id: Long?, path: String, thumbnail: String, name: String, mediaCount: Int, lastModified: Long,
        dateTaken: Long, size: Long, location: Int, mediaTypes: Int, sortValue: String, alwaysShow: Boolean,
        subfolderCount: Int, subfolderMediaCount: Int, containsMediaFilesDirectly: Boolean, @Suppress("UNUSED_PARAMETER") mask: Int
    ) : this(id, path, thumbnail, name, mediaCount, lastModified, dateTaken, size, location, mediaTypes, sortValue,
        alwaysShow, subfolderCount, subfolderMediaCount, containsMediaFilesDirectly)

    /** All media of the folder as the last scan counted them (with its subfolders); 0 until then. */
    @JvmField
    var totalMediaCount: Int = 0

    /** The count the picker shows for the folder. */
    @JvmField
    var displayCount: Int = 0

    /** The folder's full file count: the last scan's total, else its own media count. */
    val fileCount: Int
        get() = if (totalMediaCount > 0) totalMediaCount else mediaCount

    /** 1 while the folder is found on disk. */
    val state: Int
        get() = if (java.io.File(path).exists()) 1 else 0

    /**
     * Maps null to "", so a Java caller passing null never leaves the non-null sortValue holding
     * null.
     */
    fun setSortValue(value: String?) {
        sortValue = value ?: ""
    }

    /**
     * A plain alias of lastModified; writing either name changes the same field, and so equality.
     */
    var modified: Long
        get() = lastModified
        set(value) {
            lastModified = value
        }

    var taken: Long
        get() = dateTaken
        set(value) {
            dateTaken = value
        }

    var types: Int
        get() = mediaTypes
        set(value) {
            mediaTypes = value
        }

    /**
     * Setting isPinned writes alwaysShow, one of the fields equality compares.
     */
    var isPinned: Boolean
        get() = alwaysShow
        set(value) {
            alwaysShow = value
        }

    /** A hidden folder: its own name or one of its parents starts with a dot. */
    val isHidden: Boolean
        get() = path.split('/').any { it.startsWith(".") }

    /**
     * isEmpty and hasMedia read only mediaCount, not totalMediaCount. A folder whose media sit
     * only in subfolders is empty here, while fileCount can still be above 0.
     */
    val isEmpty: Boolean
        get() = mediaCount == 0

    fun hasMedia(): Boolean = mediaCount > 0

    /**
     * Special folders are recognised only by an exact, case-sensitive match of path against these
     * constants.
     */
    fun isRecycleBin(): Boolean = path == RECYCLE_BIN

    fun isRecentlyAdded(): Boolean = path == RECENTLY_ADDED

    companion object {
        const val RECYCLE_BIN = "recycle_bin"
        const val RECENTLY_ADDED = "recently_added"
    }
}
