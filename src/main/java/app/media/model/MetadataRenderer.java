/*
 * Reads metadata samples from the source, decodes them, flattens any entries that wrap further
 * metadata, and hands the result to a MetadataOutput once playback reaches the sample's time. At
 * most one decoded result waits in pendingMetadata, and reading pauses until that result is
 * delivered. When a looper is given, delivery goes through a Handler on it; otherwise render calls
 * onMetadata itself. onStreamChanged creates the decoder, so it must run before render reads
 * samples, and disabling or a position reset drops any waiting result.
 */
package app.media.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import def.util.Defaults;
import def.text.FontKey;
import def.player.RendererBase;
import def.player.RendererSupport;
import def.player.MediaFormat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class MetadataRenderer extends RendererBase implements Handler.Callback {
    /**
     * One buffer is reused for source reads and for decoding wrapped bytes, so every use clears it
     * first.
     */
    public final MetadataInputBuffer buffer;
    /**
     * Taken from the latest format that was read and copied into each sample's timeUs.
     */
    public long subsampleOffsetUs;
    public MetadataDecoder decoder;
    public boolean inputStreamEnded;
    public boolean outputStreamEnded;
    /**
     * The time of pendingMetadata; it is set back to the same sentinel whenever nothing is
     * pending.
     */
    public long pendingMetadataTimeUs;
    public Metadata pendingMetadata;
    public final MetadataDecoderFactory decoderFactory;
    public final Handler outputHandler;
    public final MetadataOutput output;

    public MetadataRenderer(MetadataOutput metadataOutput, Looper looper) {
        super(5);
        MetadataDecoderFactory factory = MetadataDecoderFactory.DEFAULT;
        Objects.requireNonNull(metadataOutput);
        this.output = metadataOutput;
        Handler handler;
        // Without a looper no handler exists, and render calls the output directly.
        if (looper == null) {
            handler = null;
        } else {
            int sdkInt = Defaults.SDK_INT;
            handler = new Handler(looper, this);
        }
        this.outputHandler = handler;
        this.decoderFactory = factory;
        this.buffer = new MetadataInputBuffer();
        this.pendingMetadataTimeUs = -9223372036854775807L;
    }

    /** Adds the entries to the list, decoding entries that wrap further metadata. */
    public final void decodeMetadata(Metadata metadata, List<Metadata.DataEntry> list) {
        for (int i2 = 0; i2 < metadata.entries.length; i2++) {
            MediaFormat format = metadata.entries[i2].getFormat();
            // An entry with no format, or with a format the factory cannot decode, is kept as it
            // is.
            if (format == null || !this.decoderFactory.supportsFormat(format)) {
                list.add(metadata.entries[i2]);
            } else {
                MetadataDecoder d = this.decoderFactory.createDecoder(format);
                byte[] bytes = metadata.entries[i2].getWrappedMetadataBytes();
                Objects.requireNonNull(bytes);
                // The buffer may still hold the sample that render just decoded, so it is cleared
                // before the copy; flip then readies the copied bytes for the decoder.
                this.buffer.clear();
                this.buffer.ensureCapacity(bytes.length);
                ByteBuffer byteBuffer = this.buffer.data;
                int i3 = Defaults.SDK_INT;
                byteBuffer.put(bytes);
                this.buffer.flip();
                Metadata decode = d.decode(this.buffer);
                if (decode != null) {
                    // The recursion flattens nested wrapping, so the list ends up holding only
                    // entries that need no further decoding; a null decode result drops the entry.
                    decodeMetadata(decode, list);
                }
            }
        }
    }

    @Override
    public String getName() {
        return "MetadataRenderer";
    }

    @Override
    public void onDisabled() {
        this.pendingMetadata = null;
        this.pendingMetadataTimeUs = -9223372036854775807L;
        this.decoder = null;
    }

    @Override
    public void onPositionReset(long j2, boolean z) {
        this.pendingMetadata = null;
        this.pendingMetadataTimeUs = -9223372036854775807L;
        this.inputStreamEnded = false;
        this.outputStreamEnded = false;
    }

    @Override
    public void onStreamChanged(MediaFormat[] formats, long j2, long j3) {
        // Only the first format decides the decoder, and render uses this decoder without a null
        // check, so this call must come before samples are read.
        this.decoder = this.decoderFactory.createDecoder(formats[0]);
    }

    @Override
    public int supportsFormat(MediaFormat format) {
        if (this.decoderFactory.supportsFormat(format)) {
            return RendererSupport.create(format.cryptoType == 0 ? 4 : 2);
        }
        return RendererSupport.create(0);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void render(long j2, long j3) {
        boolean z = true;
        while (z) {
            // A new sample is read only when no result is waiting, so at most one decoded Metadata
            // is held at a time.
            if (!this.inputStreamEnded && this.pendingMetadata == null) {
                this.buffer.clear();
                FontKey holder = getFormatHolder();
                int result = readSource(holder, this.buffer, 0);
                if (result == -4) {
                    // An end-of-stream buffer only sets the flag; other samples are decoded and
                    // kept only if flattening leaves at least one entry.
                    if (this.buffer.isEndOfStream()) {
                        this.inputStreamEnded = true;
                    } else {
                        MetadataInputBuffer metadataInputBuffer = this.buffer;
                        metadataInputBuffer.timeUs = this.subsampleOffsetUs;
                        metadataInputBuffer.flip();
                        MetadataDecoder metadataDecoder = this.decoder;
                        int i2 = Defaults.SDK_INT;
                        Metadata metadata = metadataDecoder.decode(this.buffer);
                        if (metadata != null) {
                            ArrayList<Metadata.DataEntry> arrayList = new ArrayList<>(metadata.entries.length);
                            decodeMetadata(metadata, arrayList);
                            if (!arrayList.isEmpty()) {
                                this.pendingMetadata = new Metadata(arrayList);
                                this.pendingMetadataTimeUs = this.buffer.presentationTimeUs;
                            }
                        }
                    }
                } else if (result == -5) {
                    MediaFormat format = (MediaFormat) holder.format;
                    Objects.requireNonNull(format);
                    this.subsampleOffsetUs = format.subsampleOffsetUs;
                }
            }
            Metadata metadata2 = this.pendingMetadata;
            // Example: with a pending time of 1000 and a position of 900, the loop stops and keeps
            // the result for a later call; at 1200 it is delivered and the loop reads again.
            if (metadata2 == null || this.pendingMetadataTimeUs > j2) {
                z = false;
            } else {
                Handler handler = this.outputHandler;
                if (handler != null) {
                    handler.obtainMessage(0, metadata2).sendToTarget();
                } else {
                    this.output.onMetadata(metadata2);
                }
                // Clearing the pending result here lets the next pass read another sample.
                this.pendingMetadata = null;
                this.pendingMetadataTimeUs = -9223372036854775807L;
                z = true;
            }
            // Output ends only after input has ended and the last pending result has been
            // delivered.
            if (this.inputStreamEnded && this.pendingMetadata == null) {
                this.outputStreamEnded = true;
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 0) {
            this.output.onMetadata((Metadata) message.obj);
            return true;
        }
        // render only sends what 0, so any other message is rejected.
        throw new IllegalStateException();
    }

    @Override
    public boolean isEnded() {
        return this.outputStreamEnded;
    }
}
