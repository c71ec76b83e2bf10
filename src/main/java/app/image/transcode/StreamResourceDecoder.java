/*
 * Holds one untyped source object whose meaning depends on which method runs. transcode treats it
 * as Resources, then treats it as a collection to copy, and parseStream treats it as the metadata
 * parser config. parseStream pulls events from a MetadataParser and sorts each one into a new
 * MetadataSet: directories, tags, one compressed block, and indexed data strips. Tags whose value
 * lies further on in the stream are queued on the parser rather than stored.
 */
package app.image.transcode;

import android.content.res.Resources;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.loadoptions.LoadOptions;
import app.loadresource.LoadedResource;
import app.drawable.BitmapDrawableWrapper;
import app.metadata.PositionedInputStream;
import app.metadata.MetadataSet;
import app.metadata.MetadataConfig;
import app.metadata.MetadataFormatException;
import app.metadata.MetadataParser;
import app.metadata.MetadataTag;
import app.metadata.TagDirectory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

public class StreamResourceDecoder implements Transcoder, Continuation {

    /**
     * The type is fixed only by the caller: each method casts it to what it needs.
     */
    public Object source;

    public StreamResourceDecoder(Object obj) {
        this.source = obj;
    }

    public StreamResourceDecoder(int i) {
        // With an argument of 3 the source stays null, so then and parseStream would fail on it.
        if (i != 3) {
            this.source = new ArrayList();
        }
    }

    public StreamResourceDecoder(Resources resources) {
        this.source = resources;
    }

    @Override
    public LoadedResource transcode(LoadedResource resource, LoadOptions options) {
        return BitmapDrawableWrapper.wrap((Resources) source, resource);
    }

    @Override
    public Object then(Task task) {
        ArrayList arrayList = new ArrayList();
        // The result is a fresh list, so later changes to the source collection do not reach the
        // task's result.
        arrayList.addAll((Collection) source);
        return Tasks.e(arrayList);
    }

    // Collects the parser's events into a new set until the end event (5)
    public MetadataSet parseStream(InputStream inputStream, int state) throws MetadataFormatException, IOException {
        // The source must hold the parser config when this method is called.
        MetadataConfig config = (MetadataConfig) source;
        MetadataParser parser = new MetadataParser(inputStream, state, config);
        PositionedInputStream stream = parser.stream;
        // The set takes the byte order of the stream's buffer, or null when the parser has no
        // stream.
        MetadataSet mData = new MetadataSet(stream != null ? stream.buffer.order() : null);
        mData.headerInfo = parser.headerInfo;
        int f = parser.next();
        while (f != 5) {
            if (f != 0) {
                if (f != 1) {
                    if (f == 2) {
                        MetadataTag tag = parser.currentTag;
                        // Tags of data type 7 have their value read now, before the tag is stored.
                        if (tag.dataType == 7) {
                            parser.readTagValue(tag);
                        }
                        // directoryFor resolves the tag's directory, and the tag's directory field
                        // is set to that directory's id. A tag with the same id replaces the
                        // earlier one.
                        TagDirectory directory = mData.directoryFor(tag.directory);
                        tag.directory = directory.id;
                        MetadataTag previous = directory.tags.put(tag.tagId, tag);
                    } else if (f != 3) {
                        if (f == 4) {
                            MetadataTag lengthTag = parser.stripLengthTag;
                            // Without a length tag the length is 0, and an empty strip is read.
                            int length = lengthTag != null ? (int) lengthTag.getValue(0) : 0;
                            byte[] bytes = new byte[length];
                            // A strip is kept only when read fills the whole buffer; a short read
                            // drops it.
                            if (length == parser.stream.read(bytes)) {
                                int index = parser.currentStrip.index;
                                if (index < mData.dataStrips.size()) {
                                    mData.dataStrips.set(index, bytes);
                                } else {
                                    // Pads with nulls so the strip lands at its index. For
                                    // example, with size 1 and index 3, nulls go in at 1 and 2,
                                    // then the bytes at 3.
                                    for (int size = mData.dataStrips.size(); size < index; size++) {
                                        mData.dataStrips.add(null);
                                    }
                                    mData.dataStrips.add(bytes);
                                }
                            }
                        }
                    } else {
                        MetadataTag compressedLengthTag = parser.compressedLengthTag;
                        int compressedLength = compressedLengthTag != null ? (int) compressedLengthTag.getValue(0) : 0;
                        byte[] compressedBytes = new byte[compressedLength];
                        // The same full-read rule applies: a short read leaves compressedData
                        // unset.
                        if (compressedLength == parser.stream.read(compressedBytes)) {
                            mData.compressedData = compressedBytes;
                        }
                    }
                } else {
                    MetadataTag currentTag = parser.currentTag;
                    // A tag without a value is queued by its offset only when that offset is at or
                    // past the current stream position. An offset behind it is dropped.
                    if (!currentTag.hasValue()) {
                        int offset = currentTag.offset;
                        PositionedInputStream parserStream = parser.stream;
                        if (offset >= parserStream.position) {
                            parser.pendingOffsets.put(offset, new MetadataParser.TagEntry(currentTag, true));
                        }
                    } else {
                        TagDirectory currentDirectory = mData.directoryFor(currentTag.directory);
                        currentTag.directory = currentDirectory.id;
                        MetadataTag replaced = currentDirectory.tags.put(currentTag.tagId, currentTag);
                    }
                }
            } else {
                // Event 0 starts a directory, stored in the set's array slot matching its id.
                TagDirectory newDirectory = new TagDirectory(parser.currentDirectory);
                mData.directories[newDirectory.id] = newDirectory;
            }
            f = parser.next();
        }
        return mData;
    }

}
