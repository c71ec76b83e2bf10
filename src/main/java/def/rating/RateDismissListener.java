/*
 * Dismiss handler for the rating dialog that clears RateUsHelper.dialogShowing, which createDialog
 * set. Android also dismisses after a cancel, so this runs however the dialog closes.
 */
package def.rating;

import android.content.DialogInterface;

import app.gallery.marker.MediaMarker;
import app.lock.support.RateUsHelper;

/** The rating dialog is gone, rated or not: the app's self-lock applies again. */
public class RateDismissListener implements DialogInterface.OnDismissListener {
    public final RateDialogBuilder builder;
    public final MediaMarker listener;

    public RateDismissListener(RateDialogBuilder builder, MediaMarker listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        RateUsHelper.dialogShowing = false;
    }
}
