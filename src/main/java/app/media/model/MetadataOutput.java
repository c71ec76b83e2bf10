/*
 * Receives each decoded Metadata, either directly or through a handler.
 */
package app.media.model;

public interface MetadataOutput {
    void onMetadata(Metadata metadata);
}
