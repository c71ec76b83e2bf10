/*
 * An immutable pair of target and kind. Because it implements AlbumHelper.Marker, it can be passed
 * wherever the album-file loader expects a Marker.
 */
package app.callback;

import app.backup.AlbumHelper;

/** Carries the screen (target) a background loader reports back to; kind tells the loader apart. */
public class PendingCallback implements AlbumHelper.Marker {
    public final Object target;
    public final int kind;

    public PendingCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
