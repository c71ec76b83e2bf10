/*
 * Static helpers for Android UI and data chores: checking whether a package or service exists,
 * converting dimensions, showing and hiding the soft keyboard, tinting drawables, colouring
 * matched words, and splitting comma-separated strings into lists. pxToDp reads its density from
 * the shared ScreenHelper singleton and loads display metrics into it the first time. The keyboard
 * helpers defer their work, one to the view's message queue and one to a 200 ms timer, so focus
 * and the window token can settle first.
 */
package app.analytics;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.graphics.drawable.DrawableCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AppUtils {
    public static String pendingText;

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;

        try {
            PackageManager packageManager = context.getPackageManager();
            // getApplicationInfo throws when the package is unknown, so reaching the return means
            // it was found; the thrown case falls through to false.
            packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static float pxToDp(Context context, int dimens) {
        // The dimension arrives in pixels and is divided by the display density, e.g. a 24dp
        // resource on a density 2.0 screen gives 48 px and 48 / 2.0 = 24.0.
        float px = getDimensionPx(context, dimens);
        ScreenHelper screenHelper = ScreenHelper.getInstance();
        // A density of 0 means ScreenHelper has not read display metrics yet; without this load
        // the division would yield Infinity or NaN.
        if (screenHelper.density == 0)
            screenHelper.loadDisplayMetrics(context);

        return px / screenHelper.density;
    }

    public static int getDimensionPx(Context context, int dimens) {
        // The int cast truncates the fractional pixel value instead of rounding it.
        return (int) context.getApplicationContext().getResources().getDimension(dimens);
    }

    public static void hideKeyboard(Context context, EditText view) {
        if (context == null || view == null)
            return;

        Runnable hideKeyboardRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } catch (Exception e) {
                }
            }
        };
        // Posting runs the hide call on the view's UI queue after pending layout work, when
        // getWindowToken is more likely to be set.
        view.post(hideKeyboardRunnable);
    }

    public static boolean isServiceRunning(Context context, String serviceName) {
        try {
            ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                // Get the list of all running services
                ArrayList<ActivityManager.RunningServiceInfo> services = (ArrayList<ActivityManager.RunningServiceInfo>) manager.getRunningServices(Integer.MAX_VALUE);

                // Check if the target service is in the list of running services
                for (int i = 0; i < services.size(); i++) {
                    // Matches only on the exact class name of each running service, so serviceName
                    // must be given in the same form as ComponentName.getClassName returns.
                    if ((services.get(i).service).getClassName().equals(serviceName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static SpannableStringBuilder highlightText(Context context, String text, final String[] words, final int highlightColor) {
        int lengthOfFrom = words.length;
        // Spans are set on a builder made from text, so match offsets found in text line up with
        // positions in sb.
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        for (int i = 0; i < lengthOfFrom; i++) {
            // The word is quoted, so every character matches literally, e.g. "a+b" or "a?b".
            String patternString = "(?i)" + Pattern.quote(words[i]);
            Pattern extraSpacePattern = Pattern.compile(patternString);
            Matcher matcher = extraSpacePattern.matcher(text);
            while (matcher.find()) {
                // A separate span object is made per match, since one span instance can hold only
                // one range in a Spannable.
                ForegroundColorSpan highlightSpan = new ForegroundColorSpan(context.getColor(highlightColor));
                sb.setSpan(highlightSpan, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        return sb;
    }

    public static List<String> getStringList(JSONObject object, List<String> list, String key) {
        // A non-empty list wins; only a null or empty list causes the JSON value to be parsed. A
        // missing key makes optString return an empty string, which yields an empty list.
        if (list != null && !list.isEmpty())
            return list;

        return splitToList(object.optString(key), ",");
    }

    public static List<String> splitToList(String string, String split) {
        List<String> itemList = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(string)) {
                if (string.contains(split)) {
                    // String.split treats split as a regular expression, so separators with regex
                    // meaning would need escaping.
                    String[] items = string.split(split);
                    if (items != null) {
                        for (int i = 0; i < items.length; i++) {
                            // Pieces are trimmed and blank ones dropped, e.g. " a, ,b" becomes
                            // ["a", "b"]; a string with no separator is added whole, untrimmed.
                            if (items[i] != null && !TextUtils.isEmpty(items[i].trim()))
                                itemList.add(items[i].trim());
                        }
                    }
                } else {
                    itemList.add(string);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return itemList;
    }

    public static void tintDrawable(Context context, Drawable drawable, int color) {
        try {
            // mutate gives this drawable its own state so the tint does not spread to other
            // drawables loaded from the same resource.
            drawable.mutate();
            DrawableCompat.setTint(drawable, context.getColor(color));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void showKeyboard(final Context context, final EditText editText) {
        if (editText == null)
            return;

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        // The 200 ms delay lets the focus request take effect before the soft keyboard is asked
        // for; the task runs on the Timer's own thread, not the UI thread.
        new java.util.Timer().schedule(
                new java.util.TimerTask() {
                    @Override
                    public void run() {
                        try {
                            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.showSoftInput(editText, 0);
                        } catch (Exception ignored) {
                        }
                    }
                },
                200);
    }

    /** The version text shown in Settings, built once. */
    public static String versionText;

    /**
     * Both this method and getDimensionPixelSize delegate to getDimensionPx, so all three return
     * the same truncated value.
     */
    public static int getDimen(Context context, int dimens) {
        return getDimensionPx(context, dimens);
    }

    public static int getDimensionPixelSize(Context context, int dimens) {
        return getDimensionPx(context, dimens);
    }
}
