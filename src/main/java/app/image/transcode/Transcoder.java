/*
 * Converts a loaded resource of type Z into one of type R under load options.
 */
package app.image.transcode;

import app.loadoptions.LoadOptions;
import app.loadresource.LoadedResource;

public interface Transcoder<Z, R> {
    LoadedResource<R> transcode(LoadedResource<Z> resource, LoadOptions options);

}
