package app.gallery.marker;

/**
 * Marker type with no members; it declares no behaviour of its own.
 */
public interface MediaMarker {
}
