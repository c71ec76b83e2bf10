/*
 * Decodes a metadata buffer into a Metadata that wraps one Entry, by wrapping the buffer's backing
 * array up to its limit in a ByteReader and letting readEntry parse it.
 */
package app.media.decoder;

import def.codec.BaseDecoder;
import def.common.ByteReader;
import app.media.model.Metadata;
import app.media.model.MetadataInputBuffer;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

public final class EntryDecoder extends BaseDecoder {

    @Override
    public Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer inputBufferData) {
        // Reads the backing array from index 0 up to limit and ignores the buffer's position, so
        // the buffer must be array-backed or array() throws.
        return new Metadata(this.readEntry(new ByteReader(inputBufferData.array(), inputBufferData.limit())));
    }

    /**
     * Reads two strings and two longs, then takes the remaining bytes as the entry's data.
     */
    public Entry readEntry(ByteReader input) {
        // requireNonNull makes a missing name or content fail with NullPointerException rather
        // than build an Entry with null text.
        String name = (String)Objects.requireNonNull(input.readString());
        String content = (String)Objects.requireNonNull(input.readString());
        long start = input.readLong();
        long end = input.readLong();
        int offset = input.position;
        // Copies from the reader's position after the two longs up to its limit, so an entry with
        // no trailing bytes gets an empty array.
        return new Entry(name, content, start, end, Arrays.copyOfRange(input.data, offset, input.limit));
    }
}
