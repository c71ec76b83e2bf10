/*
 * Holds a final array of metadata entries that can be written to and read back from a Parcel.
 * Appending builds a new instance rather than changing the array, and equality and hashing compare
 * the entries element by element. Each entry reports its format and may carry wrapped bytes that a
 * decoder can turn into further metadata.
 */
package app.media.model;

import android.os.Parcel;
import android.os.Parcelable;

import cylalin.activity.HelperUtils;

import def.util.Defaults;
import def.player.MediaFormat;
import def.player.ReceiverState;

import java.util.Arrays;
import java.util.List;

public final class Metadata implements Parcelable {
    public static final Parcelable.Creator<Metadata> CREATOR = new MetadataCreator();

    /**
     * The varargs constructor stores the caller's array itself, so later writes to that array show
     * here.
     */
    public final DataEntry[] entries;

    public interface DataEntry extends Parcelable {
        MediaFormat getFormat();

        byte[] getWrappedMetadataBytes();

        void populateMediaMetadata(ReceiverState.Builder builder);
    }

    public Metadata(DataEntry... dataEntryArr) {
        this.entries = dataEntryArr;
    }

    public Metadata(List<? extends DataEntry> list) {
        this.entries = list.toArray(new DataEntry[0]);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Metadata.class != obj.getClass()) {
            return false;
        }
        // Arrays.equals needs the same length and equal elements in the same order, so the same
        // entries in another order are not equal.
        return Arrays.equals(this.entries, ((Metadata) obj).entries);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.entries);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The count is written first so the Parcel constructor can size its array before it reads
        // the entries in the same order.
        parcel.writeInt(this.entries.length);
        for (DataEntry entry : this.entries) {
            parcel.writeParcelable(entry, 0);
        }
    }

    public Metadata appendEntries(DataEntry... dataEntryArr) {
        if (dataEntryArr.length == 0) {
            // When there are no new entries, this same instance is returned rather than a copy.
            return this;
        }
        int i = Defaults.SDK_INT;
        // Example: 2 existing and 3 new entries give a 5-slot copy, and arraycopy fills slots 2 to
        // 4 with the new ones.
        DataEntry[] copy = Arrays.copyOf(this.entries, this.entries.length + dataEntryArr.length);
        System.arraycopy(dataEntryArr, 0, copy, this.entries.length, dataEntryArr.length);
        return new Metadata(copy);
    }

    public Metadata concat(Metadata metadata) {
        // A null argument leaves this instance unchanged.
        return metadata == null ? this : appendEntries(metadata.entries);
    }

    public Metadata(Parcel parcel) {
        this.entries = new DataEntry[parcel.readInt()];
        int i = 0;
        while (true) {
            DataEntry[] dataEntryArr = this.entries;
            if (i < dataEntryArr.length) {
                // Each entry is read back in the order it was written, using the DataEntry
                // interface's class loader.
                dataEntryArr[i] = (DataEntry) parcel.readParcelable(DataEntry.class.getClassLoader());
                i++;
            } else {
                return;
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = HelperUtils.newStringBuilder("entries=");
        builder.append(Arrays.toString(this.entries));
        return builder.toString();
    }

    public static class MetadataCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new Metadata(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return new Metadata[i];
        }
    }
}
