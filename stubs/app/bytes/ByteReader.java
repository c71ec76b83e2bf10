// Stand-in for ExoPlayer's ParsableByteArray (ExoPlayer is not in this build): big-endian reads over a byte array.
package app.bytes;

public final class ByteReader {
    public byte[] data;
    private int position;
    private int limit;

    public ByteReader(int size) {
        data = new byte[size];
        limit = size;
    }

    /** Starts over with [limit] readable bytes. */
    public void setLimit(int limit) {
        this.limit = limit;
        position = 0;
    }

    public void extendLimit(int limit) {
        this.limit = limit;
    }

    public void skip(int bytes) {
        position += bytes;
    }

    public int readInt() {
        int value = (data[position] & 0xFF) << 24 | (data[position + 1] & 0xFF) << 16
                | (data[position + 2] & 0xFF) << 8 | (data[position + 3] & 0xFF);
        position += 4;
        return value;
    }

    /** An unsigned 32-bit value. */
    public long readLong() {
        return readInt() & 0xFFFFFFFFL;
    }

    /** A 64-bit value. */
    public long readLongLarge() {
        long high = readLong();
        return high << 32 | readLong();
    }
}
