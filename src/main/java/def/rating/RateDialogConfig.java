/*
 * Pairs a context with a fresh RateOptions filled from the constructor, so each config owns its
 * own options object; reverseDisabled is left false.
 */
package def.rating;

import android.content.Context;

import def.ratingoptions.RateOptions;

/** The options of one rating dialog. */
public class RateDialogConfig {
    public final Context context;
    public final RateOptions options = new RateOptions();

    public RateDialogConfig(Context context, boolean reversed, boolean feedbackEnabled) {
        this.context = context;
        options.reversed = reversed;
        options.feedbackEnabled = feedbackEnabled;
    }
}
