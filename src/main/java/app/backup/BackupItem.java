/*
 * Holds one album's data (title, path, files, cover, times and counters) and carries it between
 * Android components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, and CREATOR hands that constructor to the framework.
 * BackupItemSummary converts to and from the four fields the two types share.
 */
package app.backup;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BackupItem implements Parcelable {

    public String title;
    public String path;
    public int type;
    /**
     * -1 marks an unknown duration; writeToParcel and the Parcel constructor both carry it, so it
     * survives a round trip.
     */
    public long durationMs = -1;
    public long timestamp;
    public long size;
    public long addedTime;
    public int sortOrder = -1;
    public ArrayList<MediaFile> files;
    public MediaFile cover;
    public int photoCount;
    public int videoCount;
    public String note;
    public int priority;
    public int flags;


    /**
     * A null file list counts as zero rather than throwing.
     */
    public int getFileCount() {
        return files != null ? files.size() : 0;
    }

    /**
     * Each read must match writeToParcel's order one for one. A field added in one place and not
     * at the same spot in the other shifts every later read onto the wrong bytes. Fields that
     * neither side handles, such as photoCount and videoCount, come back at their defaults.
     */
    public BackupItem(Parcel in, Object aaic) {
        title = in.readString();
        path = in.readString();
        files = in.createTypedArrayList(MediaFile.CREATOR);
        type = in.readInt();
        durationMs = in.readLong();
        sortOrder = in.readInt();
        timestamp = in.readLong();
        size = in.readLong();
        cover = in.readParcelable(MediaFile.class.getClassLoader());
        addedTime = in.readLong();
        flags = in.readInt();
        note = in.readString();
        priority = in.readInt();
    }

    /**
     * Copies only timestamp, name, type and size; files and cover stay null, so getFileCount
     * returns 0.
     */
    public BackupItem(BackupItemSummary album) {
        timestamp = album.timestamp;
        title = album.name;
        type = album.type;
        size = album.size;
    }

    public BackupItem(long timestamp, String title) {
        this.timestamp = timestamp;
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(path);
        dest.writeTypedList(files);
        dest.writeInt(type);
        dest.writeLong(durationMs);
        dest.writeInt(sortOrder);
        dest.writeLong(timestamp);
        dest.writeLong(size);
        dest.writeParcelable(cover, flags);
        dest.writeLong(addedTime);
        // The bare name flags would be the parcel-flags parameter; this.flags writes the item's
        // own field.
        dest.writeInt(this.flags);
        dest.writeString(note);
        dest.writeInt(priority);
    }

    /**
     * The framework finds this CREATOR field by name to rebuild BackupItem instances from a
     * parcel.
     */
    public static final Creator<BackupItem> CREATOR = new ItemCreator();

    public static class ItemCreator implements Creator<BackupItem> {

        @Override
        public BackupItem createFromParcel(Parcel source) {
            return new BackupItem(source, null);
        }

        @Override
        public BackupItem[] newArray(int size) {
            return new BackupItem[size];
        }
    }

    /** The album's files (Kotlin callers read them as mediaFileInfoList). */
    public ArrayList<MediaFile> getMediaFileInfoList() {
        return files;
    }
}
