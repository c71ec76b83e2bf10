/*
 * Inflates the rating layout, keeps its five stars and submit button in public fields, and routes
 * every star tap to the given StarRatingGroup, which holds the rating. RateClickListener and
 * RateCancelListener read dialog and starGroup from this builder, so those fields must hold the
 * shown dialog and this same group before submit or cancel fires.
 */
package def.rating;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import app.gallery.marker.MediaMarker;
import app.lock.support.RateUsHelper;
import cylalin.appcompat.widget.StarCheckView;
import def.ratingoptions.RateOptions;
import def.stars.StarRatingGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import selravex.applockfinger.fingerprintapplock.R;

/** Builds and shows the five-star rating dialog; the caller wires its listeners. */
public class RateDialogBuilder {
    public Dialog dialog;
    public StarRatingGroup starGroup;
    public StarCheckView star1, star2, star3, star4, star5;
    public View submitButton;
    /** Languages the dialog is not offered in. */
    public final List<String> excludedLanguages = new ArrayList<>();

    /**
     * A null locale is never excluded, and only the language code is compared, so Locale("en",
     * "US") matches an entry "en".
     */
    public boolean isLocaleExcluded(Locale locale) {
        return locale != null && excludedLanguages.contains(locale.getLanguage());
    }

    /**
     * Builds the dialog, which the caller shows; a tap on a star rates through the group, and
     * submit is enabled from the first star on.
     */
    public Dialog createDialog(Context context, RateOptions options, final StarRatingGroup group, MediaMarker listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rate_stars, null);
        star1 = view.findViewById(R.id.rate_star1);
        star2 = view.findViewById(R.id.rate_star2);
        star3 = view.findViewById(R.id.rate_star3);
        star4 = view.findViewById(R.id.rate_star4);
        star5 = view.findViewById(R.id.rate_star5);
        submitButton = view.findViewById(R.id.rate_submit);
        // Submit starts disabled and can only be turned on by a star tap, through the check below.
        submitButton.setEnabled(false);
        View.OnClickListener starClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group.onStarClicked((StarCheckView) v);
                // Tapping a star the group does not hold leaves the rating as it was, and the
                // button with it.
                submitButton.setEnabled(group.getRating() > 0);
            }
        };
        for (StarCheckView star : new StarCheckView[]{star1, star2, star3, star4, star5}) {
            star.setOnClickListener(starClick);
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // The flag goes up when the dialog is built, before the caller shows it;
        // RateDismissListener lowers it.
        RateUsHelper.dialogShowing = true;
        return dialog;
    }
}
