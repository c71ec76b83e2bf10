/*
 * Lightweight Parcelable copy of a BackupItem's name, type, timestamp and size, for passing an
 * album around without its file list. The Parcel constructor reads the four values in the order
 * writeToParcel writes them. BackupItem(BackupItemSummary) turns a summary back into an item that
 * has no files.
 */
package app.backup;

import android.os.Parcel;
import android.os.Parcelable;

public class BackupItemSummary implements Parcelable {

    public final String name;
    public final int type;
    public final long timestamp;
    public final long size;

    public BackupItemSummary(BackupItem item) {
        timestamp = item.timestamp;
        name = item.title;
        type = item.type;
        size = item.size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeLong(timestamp);
        dest.writeLong(size);
    }

    /**
     * Must read in writeToParcel's order: name, type, timestamp, then size.
     */
    public BackupItemSummary(Parcel in, Object mafa) {
        name = in.readString();
        type = in.readInt();
        timestamp = in.readLong();
        size = in.readLong();
    }

    public static final Creator<BackupItemSummary> CREATOR = new SummaryCreator();

    public static class SummaryCreator implements Creator<BackupItemSummary> {
        @Override
        public BackupItemSummary createFromParcel(Parcel source) {
            return new BackupItemSummary(source, null);
        }

        @Override
        public BackupItemSummary[] newArray(int size) {
            return new BackupItemSummary[size];
        }
    }
}
