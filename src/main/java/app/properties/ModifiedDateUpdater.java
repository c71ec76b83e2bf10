/*
 * Runnable that fills the last-modified row of the dialog's propertyView from a millisecond
 * timestamp. By default it formats with the app's saved date format, a space and the app's time
 * format, all in English. When formatLocalized is set, it uses a platform date-range format over a
 * zero-length range instead. Any failure in that branch leaves the row empty. A propertyView that
 * was never set throws rather than being skipped.
 */
package app.properties;

import android.app.Activity;
import android.icu.text.DateIntervalFormat;
import android.icu.util.DateInterval;
import android.os.Build;
import android.text.format.DateUtils;
import android.view.ViewGroup;

import cylalin.activity.AppContext;
import cylalin.activity.CommonUtils;

import kotlin.jvm.internal.Intrinsics;
import app.util2.ImageUtils;
import app.util2.StringJoiner;

import gallery.hidepictures.photovault.lockgallery.lib.mm.views.MyTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

import selravex.applockfinger.fingerprintapplock.R;

public final class ModifiedDateUpdater implements Runnable {

    public final long timestamp;

    public final Activity activity;

    public final boolean formatLocalized;

    public final MessageView dialog;

    public ModifiedDateUpdater(long time, Activity activity, boolean localized, MessageView messageView) {
        this.timestamp = time;
        this.activity = activity;
        this.formatLocalized = localized;
        this.dialog = messageView;
    }

    @Override
    public final void run() {
        long time = this.timestamp;
        Activity activity = this.activity;
        boolean localized = this.formatLocalized;
        MessageView propertiesDialog = this.dialog;
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(propertiesDialog, "this$0");
        // The pattern comes from the saved date format and the time format through
        // StringJoiner.concat. Formatting uses Locale.ENGLISH whatever the device locale is.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringJoiner.concat(ImageUtils.getPrefs(activity).getDateFormat(), " ", ImageUtils.getTimeFormat(activity)), Locale.ENGLISH);
        String str = simpleDateFormat.format(new Date(time));
        Intrinsics.checkNotNullExpressionValue(str, "str");
        if (localized) {
            // The timestamp goes through its decimal text and CommonUtils.isNumeric before being
            // parsed back; text that fails the check leaves the date empty.
            String timestampText = String.valueOf(time);
            try {
                if (CommonUtils.isNumeric(timestampText)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Start and end are equal, so the range prints as a single moment with
                        // year, short month, day, hour and minute.
                        str = DateIntervalFormat.getInstance("yMMMdHm", Locale.ENGLISH)
                                .format(new DateInterval(Long.parseLong(timestampText), Long.parseLong(timestampText)));
                    } else {
                        // This sets the default locale for the whole process, not only this call,
                        // before DateUtils formats the single-moment range.
                        Locale.setDefault(Locale.ENGLISH);
                        // 21 = show time, year and date
                        str = DateUtils.formatDateRange(activity, new Formatter(new StringBuffer(50), Locale.ENGLISH),
                                Long.parseLong(timestampText), Long.parseLong(timestampText), 21).toString();
                    }
                } else {
                    str = "";
                }
            } catch (Exception e) {
                // A formatting or parsing error is reported through AppContext and shown as an
                // empty value instead of being thrown.
                AppContext.report(e, e);
                str = "";
            }
        }
        ViewGroup viewGroup = this.dialog.propertyView;
        if (viewGroup != null) {
            MyTextView textView = (MyTextView) viewGroup.findViewWithTag(String.valueOf(R.id.properties_last_modified)).findViewById(R.id.property_value);
            textView.setText(str);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mPropertyView");
            throw null;
        }
    }
}
