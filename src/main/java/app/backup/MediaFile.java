/*
 * Describes one media file (path, name, kind, size, times and flags) as a Parcelable, built from a
 * stored MediaItem or from a parcel. Equality and hashing use only path, so two instances with the
 * same path count as one in sets and maps, whatever their other fields hold. The Parcel
 * constructor reads fields in writeToParcel's order, and CREATOR hands it to the framework.
 */
package app.backup;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.model.MediaItem;

import java.io.File;
import java.util.Objects;

public class MediaFile implements Parcelable {
    public String path;
    public String name;
    public String mimeType;
    public int kind;
    public long sizeBytes;
    public long modifiedTime;
    /**
     * -1 means no row; the MediaItem constructor also stores -1 when media.id is null.
     */
    public long rowId = -1;
    public String folder;
    public int width;
    public long duration;
    public boolean encrypted;
    public String source;
    public int rotation;
    public long createdTime;
    public long lastAccess;
    public long groupId;
    public boolean locked;

    public boolean isVideo() {
        // True only when kind equals MediaItem.TYPE_VIDEOS.
        return kind == MediaItem.TYPE_VIDEOS;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses an exact class check, so an instance of a subclass never equals a MediaFile, even
        // with the same path.
        if (o == null || MediaFile.class != o.getClass()) return false;
        MediaFile file = (MediaFile) o;
        return Objects.equals(path, file.path);
    }

    @Override
    public int hashCode() {
        // Needs a non-null path; with a null path this call throws NullPointerException.
        return path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(folder);
        dest.writeInt(kind);
        dest.writeLong(modifiedTime);
        dest.writeLong(sizeBytes);
        // Booleans travel as one byte, 1 or 0; the Parcel constructor treats any non-zero value as
        // true.
        dest.writeByte((byte) (encrypted ? 1 : 0));
        dest.writeString(mimeType);
        dest.writeLong(rowId);
        dest.writeInt(width);
        dest.writeInt(rotation);
        dest.writeLong(createdTime);
        dest.writeString(source);
        dest.writeLong(duration);
        dest.writeBoolean(locked);
        dest.writeLong(lastAccess);
        dest.writeLong(groupId);
    }

    public MediaFile() {

    }

    public MediaFile(MediaItem media) {
        // A null id becomes -1, matching the field's default.
        this.rowId = media.id != null ? media.id : -1;

        this.name = media.name;
        this.folder = media.folder;
        this.path = media.path;
        // Without a name, use the last segment of the path, minus any query part.
        if (this.name == null) {
            this.name = "";
            if (this.path != null) {
                int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf(':'));
                if (slash >= 0) {
                    String rawName;
                    int qIndex = path.lastIndexOf('?');
                    if (qIndex > slash + 1) {
                        rawName = path.substring(slash + 1, qIndex);
                    } else {
                        rawName = path.substring(slash + 1);
                    }
                    if (TextUtils.isEmpty(rawName)) rawName = "";
                    this.name = rawName;
                }

            }
        }
        this.source = media.source;
        this.modifiedTime = media.modifiedTime;
        this.createdTime = media.createdTime;
        // A non-positive stored size falls back to the on-disk length, which File.length reports
        // as 0 for a missing file.
        this.sizeBytes = media.size > 0 ? media.size : new File(this.path).length();
        this.kind = media.kind;
        if (media.isVideo()) {
            // Only a video with a positive duration sets the field; every other case leaves it at
            // 0.
            if (media.duration > 0) this.duration = media.duration;
            else TextUtils.isEmpty(media.path);
        }

        this.encrypted = media.hidden;
        this.lastAccess = media.lastAccess;
        this.mimeType = media.originalPath;
        this.locked = media.locked;
        this.lastAccess = media.lastAccess;

        // A null folderId or rotation becomes -1.
        this.groupId = media.folderId != null ? media.folderId : -1;
        this.rotation = media.rotation != null ? media.rotation : -1;
    }

    /**
     * Must read in writeToParcel's order, from path through groupId.
     */
    public MediaFile(Parcel in, Object zafa) {
        path = in.readString();
        name = in.readString();
        folder = in.readString();
        kind = in.readInt();
        modifiedTime = in.readLong();
        sizeBytes = in.readLong();
        encrypted = in.readByte() != 0;
        mimeType = in.readString();
        rowId = in.readLong();
        width = in.readInt();
        rotation = in.readInt();
        createdTime = in.readLong();
        source = in.readString();
        duration = in.readLong();
        locked = in.readByte() != 0;
        lastAccess = in.readLong();
        groupId = in.readLong();
    }

    /**
     * The framework finds this CREATOR field by name, both for single parcels and for BackupItem's
     * typed file list.
     */
    public static final Creator<MediaFile> CREATOR = new FileCreator();

    public static class FileCreator implements Creator<MediaFile> {

        @Override
        public MediaFile createFromParcel(Parcel source) {
            return new MediaFile(source, null);
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    }

    /** The file's path (Kotlin callers read it as filePath). */
    public String getFilePath() {
        return path;
    }
}
