/*
 * Carries one media row between the DAO, the picker and the viewers. The fields mirror the table's
 * columns, a few more live only in memory, and many alias accessors expose the same fields under
 * other names. Identity is the file path alone: equals and hashCode ignore id, album and bin
 * state, so collections treat two rows for one path as the same item. mimeType is worked out once,
 * in the full constructor, from the path's extension.
 */
package app.model;

import java.io.File;
import java.util.Locale;

/**
 * One row of the vault's media table. Hidden files have hidden (is_private) set, originalPath
 * holds where they came from and folderId the album; a lastAccess other than 0 puts the row in
 * the recycle bin. The Kotlin-style accessors below give the columns the names the Kotlin
 * screens use.
 */
public class MediaItem extends BaseMediaItem {
    public static final int TYPE_IMAGES = 1;
    public static final int TYPE_VIDEOS = 2;
    public static final int TYPE_GIFS = 4;

    /**
     * Null for an item not yet stored, as the no-argument constructor leaves it.
     */
    public Long id;
    /** filename */
    public String name;
    /** folder_name */
    public String folder;
    /** full_path */
    public String path;
    /** parent_path */
    public String source;
    /** last_modified */
    public long modifiedTime;
    /** date_taken */
    public long createdTime;
    public long size;
    /** type: 1 image, 2 video, 4 gif */
    public int kind;
    /** video_duration */
    public int duration;
    /** is_favorite */
    public boolean locked;
    /** deleted_ts */
    public long lastAccess;
    /** is_private */
    public boolean hidden;
    /** original_full_path */
    public String originalPath;
    /** folder_id */
    public Long folderId;
    /** parentKey */
    public Integer rotation;

    /** Not stored: the MIME type its file name suggests (for sharing and opening). */
    public String mimeType;
    /** Not stored: the picker's state of this entry. */
    public int state;
    /** Not stored: a value the picker compares when it merges scans. */
    public long extra;

    public MediaItem() {
        // All strings are empty and the ids are null, so isValid is false for such an item until a
        // path is set.
        this(null, "", "", "", "", 0L, 0L, 0L, 0, 0, false, 0L, false, "", null, null);
    }

    public MediaItem(Long id, String name, String folder, String path, String source, long modifiedTime,
                     long createdTime, long size, int kind, int duration, boolean locked, long lastAccess,
                     boolean hidden, String originalPath, Long folderId, Integer rotation) {
        this.id = id;
        this.name = name;
        this.folder = folder;
        this.path = path;
        this.source = source;
        this.modifiedTime = modifiedTime;
        this.createdTime = createdTime;
        this.size = size;
        this.kind = kind;
        this.duration = duration;
        this.locked = locked;
        this.lastAccess = lastAccess;
        this.hidden = hidden;
        this.originalPath = originalPath;
        this.folderId = folderId;
        this.rotation = rotation;
        // Only construction sets mimeType; setPath and its aliases leave it at the value derived
        // from the first path.
        this.mimeType = guessMimeType(path);
    }

    private static String guessMimeType(String path) {
        if (path == null) return "";
        // Takes the last dot anywhere in the path. Example: "/a/photo.JPG" gives "jpg", a path
        // with no dot gives "", and "/a.b/file" gives "b/file".
        int dot = path.lastIndexOf('.');
        // Locale.ENGLISH keeps lower-casing stable under locales such as Turkish, where "I" would
        // not become "i".
        String ext = dot >= 0 ? path.substring(dot + 1).toLowerCase(Locale.ENGLISH) : "";
        String type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // An extension the platform map does not know gives "" instead of null, so mimeType is
        // never null.
        return type == null ? "" : type;
    }

    /** A device file seen by the picker: not hidden, no album. */
    public MediaItem(Long id, String name, String folder, String path, String source, long modifiedTime,
                     long createdTime, long size, int kind, int duration, boolean locked, long lastAccess) {
        // Items from a device scan get hidden false, an empty originalPath, and no album or
        // rotation.
        this(id, name, folder, path, source, modifiedTime, createdTime, size, kind, duration, locked, lastAccess, false, "", null, null);
    }

    /** A hidden file not yet in an album. */
    public MediaItem(Long id, String name, String folder, String path, String source, long modifiedTime,
                     long createdTime, long size, int kind, int duration, boolean locked, long lastAccess,
                     boolean hidden, String originalPath) {
        // folderId and rotation stay null until the item is put into an album.
        this(id, name, folder, path, source, modifiedTime, createdTime, size, kind, duration, locked, lastAccess, hidden, originalPath, null, null);
    }

    public boolean isImage() {
        return kind == TYPE_IMAGES;
    }

    public boolean isVideo() {
        return kind == TYPE_VIDEOS;
    }

    public boolean isGif() {
        return kind == TYPE_GIFS;
    }

    public boolean isHidden() {
        return hidden;
    }

    /** A file that can be shown: it has a path and is still on disk. */
    public boolean isValid() {
        // Asks the file system on every call. A row whose file was removed outside the app turns
        // false here while the row itself remains.
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public boolean isOpenable() {
        return isValid();
    }

    public boolean isRotatable() {
        // Needs a non-null path when the item is an image. SVG images are excluded by their
        // suffix, whatever its case.
        return isImage() && !path.toLowerCase(Locale.ENGLISH).endsWith(".svg");
    }

    /** The file now lives at newPath; name, folder and parent path keep their values. */
    public void setPath(String newPath) {
        // equals and hashCode depend on path, so changing it while the item sits in a hash set or
        // map leaves the item under its old hash.
        path = newPath;
    }

    public void setFilePath(String newPath) {
        setPath(newPath);
    }

    /**
     * setFolderName, setLabel and assignFolder all write the same field.
     */
    public void setFolderName(String folderName) {
        folder = folderName;
    }

    public void setLabel(String folderName) {
        folder = folderName;
    }

    public void assignFolder(String folderName) {
        folder = folderName;
    }

    // Accessors under the names the Kotlin code uses.

    public String getFilePath() {
        return path;
    }

    /** The row id: the viewer's move hands it to FileGroupTask, which moves rows by id. */
    public Long getSourcePath() {
        return id;
    }

    public String getParentPath() {
        return source;
    }

    public void setParentPath(String value) {
        source = value;
    }

    public long getModified() {
        return modifiedTime;
    }

    public void setModified(long value) {
        modifiedTime = value;
    }

    public long getTaken() {
        return createdTime;
    }

    public void setTaken(long value) {
        createdTime = value;
    }

    /**
     * getType and getMediaType both return kind: 1, 2 or 4, per the constants above.
     */
    public int getType() {
        return kind;
    }

    public void setType(int value) {
        kind = value;
    }

    public int getMediaType() {
        return kind;
    }

    /** When the item went to the recycle bin; 0 while it is not there. */
    public long getTimestamp() {
        return lastAccess;
    }

    public int getVideoDuration() {
        return duration;
    }

    /**
     * getDeletedAt and getDeletedTS are further names for lastAccess, the value getTimestamp also
     * returns.
     */
    public long getDeletedAt() {
        return lastAccess;
    }

    public long getDeletedTS() {
        return lastAccess;
    }

    /**
     * Once stored, a non-zero value makes the row count as being in the bin; album unhide skips
     * such rows.
     */
    public void setDeletedTS(long value) {
        lastAccess = value;
    }

    public boolean isFavorite() {
        return locked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a subclass instance equal a MediaItem that has the same path.
        if (!(o instanceof MediaItem)) return false;
        String other = ((MediaItem) o).path;
        // Two items with null paths are equal; a null path and a non-null path never are.
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null path hashes to 0, and equal paths hash the same whatever the
        // other fields hold.
        return path == null ? 0 : path.hashCode();
    }
}
