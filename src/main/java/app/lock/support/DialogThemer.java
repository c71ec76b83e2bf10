/*
 * A singleton reached through getInstance. Its instance methods theme lock-screen views from
 * LockConfig's current theme; its static methods cover event logging, settings intents and
 * formatting. Every theme decision flows from currentTheme through themeBackground: a non-zero
 * drawable means a picture theme and the light style, and zero means the default dark style. Many
 * public methods only forward to one implementation under another name, so a change belongs in the
 * method they call.
 */
package app.lock.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;


import java.util.Locale;

import app.analytics.LockConfig;
import def.pattern.PatternLockView;

import selravex.applockfinger.fingerprintapplock.R;

/**
 * Lock-screen theming (the current theme's background, text, icon and pattern colours) plus the
 * app's event log, settings shortcuts and small formatting helpers.
 */
public class DialogThemer {
    private static final String TAG = "AppEvent";
    private static DialogThemer instance;

    /**
     * Creates the one instance on first use. Being synchronized, two threads calling at once
     * cannot each build their own.
     */
    public static synchronized DialogThemer getInstance() {
        if (instance == null) {
            instance = new DialogThemer();
        }
        return instance;
    }

    // ---- theme ----
    // The lock themes are "0" (the default, dark) and the pictures "1".."4" (LockConfig's
    // current_theme). The picture themes take the light style: the caller's "light" flag is
    // !isDarkTheme, and its dialogs and popups turn white with dark text.

    /** Only the default theme draws in the dark style. */
    public boolean isDarkTheme(Context context) {
        // Example: theme "2" maps to bg_theme_2, which is non-zero, so this returns false. "0" or
        // an unknown value maps to 0, so it returns true.
        return themeBackground(currentTheme(context)) == 0;
    }

    public static String currentTheme(Context context) {
        String theme = LockConfig.getInstance(context).currentTheme;
        // A null or empty stored theme falls back to "0", the default.
        return TextUtils.isEmpty(theme) ? "0" : theme;
    }

    /** The theme's background: its picture for themes "1".."4", else the default colour. */
    public void applyBackground(Context context, View root) {
        applyRootTheme(context, root);
    }

    public void applyRootTheme(Context context, View root) {
        // A null root is ignored. Example: theme "3" sets bg_theme_3 as the background drawable,
        // while "0" or an unknown value such as "7" gets theme_default_color.
        if (root == null) return;
        int res = themeBackground(currentTheme(context));
        if (res != 0) {
            root.setBackgroundResource(res);
        } else {
            root.setBackgroundColor(context.getColor(R.color.theme_default_color));
        }
    }

    public static int themeBackground(String theme) {
        // Returns 0 for anything outside "1".."4", which isDarkTheme and applyRootTheme both read
        // as the default theme. TextUtils.equals accepts a null theme without throwing.
        if (TextUtils.equals(theme, "1")) return R.drawable.bg_theme_1;
        if (TextUtils.equals(theme, "2")) return R.drawable.bg_theme_2;
        if (TextUtils.equals(theme, "3")) return R.drawable.bg_theme_3;
        if (TextUtils.equals(theme, "4")) return R.drawable.bg_theme_4;
        return 0;
    }

    public void applyPatternTheme(Context context, View patternView) {
        applyThemeToPattern(context, patternView);
    }

    /** The pattern's free dots take the theme's dot colour, as ThemeDetailActivity previews it. */
    public void applyThemeToPattern(Context context, View patternView) {
        // Views that are not a PatternLockView, including null, are left unchanged.
        if (patternView instanceof PatternLockView) {
            ((PatternLockView) patternView).setNormalStateColor(context.getColor(isDarkTheme(context)
                    ? R.color.pattern_dot_normal_color : R.color.pattern_dot_normal_color_theme));
        }
    }

    public void applyIconTheme(Context context, boolean light, ImageView... icons) {
        applyThemeToIcons(context, light, icons);
    }

    /** Icons: the picture themes' icon colour in the light style, white otherwise. */
    public void applyThemeToIcons(Context context, boolean light, ImageView... icons) {
        // The colour is resolved once and applied to every icon, and null entries are skipped. It
        // depends only on the caller's light flag; the stored theme is not read here.
        int color = context.getColor(light ? R.color.lock_theme_icon_color : R.color.white);
        for (ImageView icon : icons) {
            if (icon != null) icon.setColorFilter(color);
        }
    }

    public void applyTextColor(TextView view, boolean light) {
        applyTextColors(view, light, R.color.black, R.color.white);
    }

    public void applyTextColors(TextView view, boolean light, int lightColorRes, int darkColorRes) {
        if (view == null) return;
        // lightColorRes and darkColorRes are colour resource ids, resolved through the view's own
        // context.
        view.setTextColor(view.getContext().getColor(light ? lightColorRes : darkColorRes));
    }

    public void setTitleTheme(TextView view, boolean light) {
        applyTextColor(view, light);
    }

    public void setFlagTheme(TextView view, boolean light, int lightColorRes, int darkColorRes) {
        applyTextColors(view, light, lightColorRes, darkColorRes);
    }

    /** A picker's numbers: black on the light style's white sheet, white on the dark one (API 29+). */
    public void setPickerTheme(View picker, boolean light) {
        // NumberPicker.setTextColor exists only from API 29, so older devices keep the picker's
        // default number colour. Views that are not a NumberPicker are ignored.
        if (picker instanceof NumberPicker && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ((NumberPicker) picker).setTextColor(picker.getContext().getColor(light ? R.color.black : R.color.white));
        }
    }

    /** The divider keeps the picker's own drawable; a style change only redraws it. */
    public void setPickerDividerTheme(View picker, boolean light) {
        if (picker != null) picker.invalidate();
    }

    public void applyPickerTextColor(View picker, boolean light) {
        setPickerTheme(picker, light);
    }

    public void applyPickerDividerColor(View picker, boolean light) {
        setPickerDividerTheme(picker, light);
    }

    // ---- events (analytics SDKs are stand-ins: the app's own log only) ----

    public static void logEvent(String category, String action) {
        // Writes at debug level under the AppEvent tag, as "category: action".
        Log.d(TAG, category + ": " + action);
    }

    public static void logEvent(String category, String action, String label) {
        // Example: ("lock", "open", "app") logs "lock: open (app)".
        Log.d(TAG, category + ": " + action + " (" + label + ")");
    }

    public static void logEventWithLabel(String category, String action, String label) {
        logEvent(category, action, label);
    }

    /**
     * logEventWithLabel, sendEvent and trackEvent only forward to the two logEvent overloads, so
     * every event ends as the same kind of debug line.
     */
    public static void sendEvent(String category, String action) {
        logEvent(category, action);
    }

    public static void trackEvent(String category, String action, String label) {
        logEvent(category, action, label);
    }

    // ---- settings shortcuts ----

    public static void openAppSettings(Activity activity, int requestCode, String packageName) {
        // Opens the system App info page of the given package, expecting a result under
        // requestCode. Any failure to start it is printed and otherwise ignored.
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packageName, null));
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openFingerprintSettings(Context context) {
        try {
            // From API 28 this goes straight to fingerprint enrolment; earlier versions go to the
            // security settings page.
            Intent intent = new Intent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Settings.ACTION_FINGERPRINT_ENROLL : Settings.ACTION_SECURITY_SETTINGS);
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // If the first intent cannot be started, the security settings page is tried. If that
            // also fails, nothing happens.
            try {
                Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    // ---- small helpers ----

    /** Black or white, whichever reads better on the colour. */
    public static int getContrastColor(int color) {
        // Weighted luminance between 0 and 1. Example: pure yellow (255, 255, 0) gives (0.299×255
        // + 0.587×255) / 255 ≈ 0.886, so the result is black. Pure blue gives 0.114, so the result
        // is white.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5 ? Color.BLACK : Color.WHITE;
    }

    public static int parseInt(String text) {
        // Surrounding spaces are trimmed. Null text throws NullPointerException and non-numeric
        // text throws NumberFormatException, both to the caller.
        return Integer.parseInt(text.trim());
    }

    /** "?,?,?" for count placeholders. */
    public static void appendPlaceholders(StringBuilder sb, int count) {
        // The comma goes after every mark but the last. A count of 0 or less appends nothing.
        for (int i = 0; i < count; i++) {
            sb.append("?");
            if (i < count - 1) sb.append(",");
        }
    }

    /** Seconds as m:ss, or h:mm:ss from an hour on. */
    public static String formatDuration(int seconds) {
        // Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, formatted "1:02:05". 65
        // seconds gives "01:05", since minutes are zero-padded too.
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        if (hours > 0) return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, secs);
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, secs);
    }
}
