/*
 * A plain, mutable holder for an album row, filled from the database and handed to the album list.
 * setName and setCover change the object in place. The no-argument constructor gives a null id,
 * empty strings and zero counts and dates.
 */
package app.model;

/** One album of the vault: a row of private_folders. */
public class AlbumCheckResult {
    public Long id;
    /** The cover: path of the album's first file, or "". */
    public String thumbnail;
    public String name;
    public int mediaCount;
    public long lastModified;
    public int mediaTypes;
    /** The label the album list sorts by under the current sort order. */
    public String sortValue;

    public AlbumCheckResult() {
        // The empty thumbnail is the "no cover" case described on the thumbnail field.
        this(null, "", "", 0, 0L, 0, "");
    }

    public AlbumCheckResult(Long id, String thumbnail, String name, int mediaCount, long lastModified, int mediaTypes, String sortValue) {
        this.id = id;
        this.thumbnail = thumbnail;
        this.name = name;
        this.mediaCount = mediaCount;
        this.lastModified = lastModified;
        this.mediaTypes = mediaTypes;
        this.sortValue = sortValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCover(String path) {
        this.thumbnail = path;
    }
}
