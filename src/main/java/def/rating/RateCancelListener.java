/*
 * Cancel handler for the rating dialog that writes 0 into the star group's rating through the
 * builder, so any later submit read sees no stars and stops at its first check.
 */
package def.rating;

import android.content.DialogInterface;

import app.gallery.marker.MediaMarker;

/** Back pressed on the rating dialog: no stars are reported; the selection is dropped. */
public class RateCancelListener implements DialogInterface.OnCancelListener {
    public final RateDialogBuilder builder;
    public final MediaMarker listener;

    public RateCancelListener(RateDialogBuilder builder, MediaMarker listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        builder.starGroup.rating = 0;
    }
}
