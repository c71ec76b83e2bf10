/*
 * A sample buffer for metadata bytes, with an extra timeUs field that the renderer fills.
 */
package app.media.model;

import def.buffers.SampleBuffer;

public final class MetadataInputBuffer extends SampleBuffer {
    public long timeUs;

    public MetadataInputBuffer() {
        super(1);
    }
}
