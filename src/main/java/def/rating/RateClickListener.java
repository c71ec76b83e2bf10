/*
 * Reads the star count from the builder's group, reports it to the MediaMarker, dismisses the
 * builder's dialog and then branches on the count, setting a RateUsHelper flag before it opens the
 * store or the feedback screen.
 */
package def.rating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zennolix.common.activity.FeedbackActivity;

import app.gallery.marker.MediaMarker;
import app.lock.support.RateUsHelper;
import def.ratingoptions.RateOptions;

/**
 * Submit of the rating dialog: reports the stars, closes the dialog, then 5 stars open the
 * store page and fewer open the feedback screen (when the options allow it).
 */
public class RateClickListener implements View.OnClickListener {
    public final RateDialogBuilder builder;
    public final Context context;
    public final RateOptions options;
    public final MediaMarker listener;

    public RateClickListener(RateDialogBuilder builder, Context context, RateOptions options, MediaMarker listener) {
        this.builder = builder;
        this.context = context;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int stars = builder.starGroup.getRating();
        // With no stars picked, or after a cancel zeroed the group, the dialog stays open and
        // nothing is reported.
        if (stars <= 0) {
            return;
        }
        listener.onRate(stars);
        builder.dialog.dismiss();
        if (stars == 5) {
            RateUsHelper.storeOpened = true;
            openStore(context);
        } else if (options.feedbackEnabled && context instanceof Activity) {
            RateUsHelper.feedbackOpened = true;
            FeedbackActivity.start((Activity) context, 5);
        }
    }

    /** The app's page in the store app, or on the web when no store app is there. */
    public static void openStore(Context context) {
        String pkg = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When no app can handle the market URI, the same intent is pointed at the web URL
        // instead.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
