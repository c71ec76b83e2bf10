package app.gallery.marker;

/**
 * Marker type with no members; it declares no behaviour of its own.
 */
public interface MediaMarker {
    /** The rating dialog's stars (1 to 5) on submit. */
    void onRate(int rate);
}
