/*
 * Turns one filled metadata input buffer into Metadata; callers handle a null result.
 */
package app.media.model;

public interface MetadataDecoder {
    Metadata decode(MetadataInputBuffer metadataInputBuffer);
}
