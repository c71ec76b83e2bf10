/*
 * Bottom-sheet question, built from one intruder record, that asks the user to turn on intruder
 * selfies. The constructor shows the app icon and fills an HTML guide string with three values:
 * the app name, the record's time of day, and a date whose pattern depends on the selected app
 * language. Both buttons dismiss and clear the stored ask details. Cancel also increments and
 * saves an ask counter, while confirm opens the intruder-selfie screen through the listener. show
 * stores the current time as the last ask time, both in memory and in shared preferences.
 */
package app.dialog.security;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;

import app.dialog.confirm.BaseBottomSheetDialog;
import app.analytics.AnalyticsSender;
import app.analytics.LocaleHelper;
import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import app.mireria.HomeAdCallback;
import def.model.AppLockRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import selravex.applockfinger.fingerprintapplock.R;

public class IntruderAskDialog extends BaseBottomSheetDialog implements View.OnClickListener {
    public IntruderAskListener listener;
    /**
     * Kept so show can skip display once the activity is finishing.
     */
    public Activity activity;

    public IntruderAskDialog(Activity activity, AppLockRecord appLockRecord) {
        super(activity, R.style.BottomSheetDialog);
        this.activity = activity;
        findViewById(R.id.app_icon_layout).setClipToOutline(true);
        // If the icon lookup fails, the exception is swallowed and the icon view keeps whatever
        // the layout set.
        try {
            Drawable appIcon = activity.getPackageManager().getApplicationIcon(appLockRecord.packageName);
            ((ImageView) findViewById(R.id.intruder_app_icon)).setImageDrawable(appIcon);
        } catch (Exception e) {
        }

        TextView textView = (TextView) findViewById(R.id.dialog_tip);
        Resources resources = activity.getResources();
        // Arguments for the guide string, in order: app name, time of day, localized date.
        Object[] objArr = new Object[3];
        objArr[0] = appLockRecord.appName;
        // Uses the default locale with a 24-hour pattern. For example, a record taken at 2:05 pm
        // gives 14:05.
        objArr[1] = new SimpleDateFormat("HH:mm").format(new Date(appLockRecord.time));
        long recordTime = appLockRecord.time;
        Date date = new Date(recordTime);
        Locale selectedLocale = LocaleHelper.getSelectedLocale(activity);
        String language = selectedLocale.getLanguage();
        // Month-then-day default, kept for any language not matched below. English, for example,
        // gives "Mar 5".
        String str = "MMM d";
        int languageIndex;
        // The first switch maps the language code to an index, and the second maps indices to
        // patterns. "in" and "iw" are the legacy codes that Java's Locale.getLanguage returns for
        // Indonesian and Hebrew.
        switch (language) {
            case "ar":
                languageIndex = 0;
                break;
            case "de":
                languageIndex = 1;
                break;
            case "es":
                languageIndex = 2;
                break;
            case "hi":
                languageIndex = 3;
                break;
            case "in":
                languageIndex = 4;
                break;
            case "it":
                languageIndex = 5;
                break;
            case "iw":
                languageIndex = 6;
                break;
            case "ko":
                languageIndex = 7;
                break;
            case "ms":
                languageIndex = 8;
                break;
            case "nl":
                languageIndex = 9;
                break;
            case "pt":
                languageIndex = 10;
                break;
            case "ru":
                languageIndex = 11;
                break;
            case "th":
                languageIndex = 12;
                break;
            case "tl":
                languageIndex = 13;
                break;
            case "tr":
                languageIndex = 14;
                break;
            case "vi":
                languageIndex = 15;
                break;
            case "zh":
                languageIndex = 16;
                break;
            default:
                languageIndex = -1;
                break;
        }
        // Most listed languages put the day first, as in "5 Mar", and German adds a period after
        // the day. Korean and Chinese use their own month and day characters. Index -1 matches no
        // case and keeps the default.
        switch (languageIndex) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                str = "d MMM";
                break;
            case 1:
                str = "d. MMM";
                break;
            case 7:
                str = "M월 d일";
                break;
            case 10:// pt
                // Portugal gets a numeric day/month such as "5/03". Other Portuguese regions get a
                // day 'de' month form.
                if (TextUtils.equals(selectedLocale.getCountry(), "PT")) {
                    str = "d/MM";
                    break;
                }
                str = "d 'de' MMM";
                break;
            case 16:
                str = "M月d日";
                break;
        }
        // Formats with the selected locale, so month names follow the app language rather than the
        // device default.
        objArr[2] = new SimpleDateFormat(str, selectedLocale).format(date);
        // Html.fromHtml lets the string resource carry markup around the inserted values.
        textView.setText(Html.fromHtml(resources.getString(R.string.intruder_selfie_turn_on_guide, objArr)));
        findViewById(R.id.confirm_button).setOnClickListener(this);
        findViewById(R.id.cancel_button).setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_intruder_ask;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_button) {
            dismiss();
            AnalyticsSender.sendGaEvent(getContext(), "ask_inselfie_setupl", "");
            // Both buttons clear the stored ask details by passing null.
            LockConfig.getInstance(getContext()).setAskIntruderDetail(getContext(), null);
            LockConfig instance = LockConfig.getInstance(getContext());
            Context context = getContext();
            // Increments the in-memory counter and saves the same value under ask_intruder_count.
            // For example, 2 becomes 3 in both places.
            int askCount = instance.askIntruderCount = LockConfig.getInstance(getContext()).askIntruderCount + 1;
            LockSharedPrefs.getInstance().putInt(context, "ask_intruder_count", askCount, false);
        } else if (id == R.id.confirm_button) {
            dismiss();
            AnalyticsSender.sendGaEvent(getContext(), "ask_inselfie_turnon", "");
            LockConfig.getInstance(getContext()).setAskIntruderDetail(getContext(), null);
            IntruderAskListener intruderAskListener2 = this.listener;
            if (intruderAskListener2 != null) {
                // The listener must be a HomeAdCallback. Its home activity opens the selfie screen
                // with both flags true, whereas IntruderAlertDialog passes false for both.
                HomeActivity homeActivity = ((HomeAdCallback) intruderAskListener2).homeActivity;
                homeActivity.openIntruderSelfie(homeActivity, true, true);
            }
        }
    }

    @Override
    public void show() {
        // Skips both display and bookkeeping when the activity is null or finishing, since a
        // dialog can't be shown on a finishing activity.
        if (this.activity != null && !activity.isFinishing()) {
            super.show();
            AnalyticsSender.sendGaEvent(getContext(), "ask_inselfie_show", "");
            LockConfig instance = LockConfig.getInstance(getContext());
            Context context = getContext();
            // One timestamp goes into both the config field and the ask_intruder_time preference,
            // so memory and storage hold the same value.
            long currentTimeMillis = System.currentTimeMillis();
            instance.askIntruderTime = currentTimeMillis;
            LockSharedPrefs instance2 = LockSharedPrefs.getInstance();
            instance2.putLong(context, "ask_intruder_time", currentTimeMillis);
        }
    }

    public interface IntruderAskListener {
    }
}
