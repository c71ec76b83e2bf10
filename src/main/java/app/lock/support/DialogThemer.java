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
import android.widget.TextView;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import java.util.Locale;

import app.analytics.LockSharedPrefs;

import selravex.applockfinger.fingerprintapplock.R;

/**
 * Lock-screen theming (the current theme's background, text, icon and pattern colours) plus the
 * app's event log, settings shortcuts and small formatting helpers.
 */
public class DialogThemer {
    private static final String TAG = "AppEvent";
    private static DialogThemer instance;

    public static synchronized DialogThemer getInstance() {
        if (instance == null) {
            instance = new DialogThemer();
        }
        return instance;
    }

    // ---- theme ----

    /** Every lock theme (the default colour and the four pictures) draws light content on a dark ground. */
    public boolean isDarkTheme(Context context) {
        return true;
    }

    /** The theme's background: its picture for themes "1".."4", else the default colour. */
    public void applyBackground(Context context, View root) {
        applyRootTheme(context, root);
    }

    public void applyRootTheme(Context context, View root) {
        if (root == null) return;
        String theme = LockSharedPrefs.getInstance().getStringWithDefault(context, "current_theme", "0");
        int res = themeBackground(theme);
        if (res != 0) {
            root.setBackgroundResource(res);
        } else {
            root.setBackgroundColor(context.getColor(R.color.theme_default_color));
        }
    }

    private static int themeBackground(String theme) {
        if (TextUtils.equals(theme, "1")) return R.drawable.bg_theme_1;
        if (TextUtils.equals(theme, "2")) return R.drawable.bg_theme_2;
        if (TextUtils.equals(theme, "3")) return R.drawable.bg_theme_3;
        if (TextUtils.equals(theme, "4")) return R.drawable.bg_theme_4;
        return 0;
    }

    /** The pattern follows the light/dark style through its alpha-free foreground tint. */
    public void applyPatternTheme(Context context, View patternView) {
        applyThemeToPattern(context, patternView);
    }

    public void applyThemeToPattern(Context context, View patternView) {
        if (patternView == null) return;
        patternView.setBackgroundColor(Color.TRANSPARENT);
    }

    public void applyIconTheme(Context context, boolean light, ImageView... icons) {
        applyThemeToIcons(context, light, icons);
    }

    /** Icons: dark grey on a light style, white otherwise. */
    public void applyThemeToIcons(Context context, boolean light, ImageView... icons) {
        int color = context.getColor(light ? R.color.icon_color_normal : R.color.white);
        for (ImageView icon : icons) {
            if (icon != null) icon.setColorFilter(color);
        }
    }

    public void applyTextColor(TextView view, boolean light) {
        applyTextColors(view, light, R.color.black, R.color.white);
    }

    public void applyTextColors(TextView view, boolean light, int lightColorRes, int darkColorRes) {
        if (view == null) return;
        view.setTextColor(view.getContext().getColor(light ? lightColorRes : darkColorRes));
    }

    public void setTitleTheme(TextView view, boolean light) {
        applyTextColor(view, light);
    }

    public void setFlagTheme(TextView view, boolean light, int lightColorRes, int darkColorRes) {
        applyTextColors(view, light, lightColorRes, darkColorRes);
    }

    /** The pickers take their colours from their layout; a style change only redraws them. */
    public void setPickerTheme(View picker, boolean light) {
        if (picker != null) picker.invalidate();
    }

    public void setPickerDividerTheme(View picker, boolean light) {
        setPickerTheme(picker, light);
    }

    public void applyPickerTextColor(View picker, boolean light) {
        setPickerTheme(picker, light);
    }

    public void applyPickerDividerColor(View picker, boolean light) {
        setPickerTheme(picker, light);
    }

    // ---- events (analytics SDKs are stand-ins: the app's own log only) ----

    public static void logEvent(String category, String action) {
        Log.d(TAG, category + ": " + action);
    }

    public static void logEvent(String category, String action, String label) {
        Log.d(TAG, category + ": " + action + " (" + label + ")");
    }

    public static void logEventWithLabel(String category, String action, String label) {
        logEvent(category, action, label);
    }

    public static void sendEvent(String category, String action) {
        logEvent(category, action);
    }

    public static void trackEvent(String category, String action, String label) {
        logEvent(category, action, label);
    }

    // ---- settings shortcuts ----

    public static void openAppSettings(Activity activity, int requestCode, String packageName) {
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
            Intent intent = new Intent(Build.VERSION.SDK_INT >= 28 ? Settings.ACTION_FINGERPRINT_ENROLL : Settings.ACTION_SECURITY_SETTINGS);
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    // ---- small helpers ----

    public static LifecycleCoroutineScope lifecycleScope(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }

    public static LifecycleCoroutineScope getLifecycleScope(LifecycleOwner owner) {
        return lifecycleScope(owner);
    }

    /** Black or white, whichever reads better on the colour. */
    public static int getContrastColor(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5 ? Color.BLACK : Color.WHITE;
    }

    public static int parseInt(String text) {
        return Integer.parseInt(text.trim());
    }

    /** "?,?,?" for count placeholders. */
    public static void appendPlaceholders(StringBuilder sb, int count) {
        for (int i = 0; i < count; i++) {
            sb.append("?");
            if (i < count - 1) sb.append(",");
        }
    }

    /** Seconds as m:ss, or h:mm:ss from an hour on. */
    public static String formatDuration(int seconds) {
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        if (hours > 0) return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, secs);
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, secs);
    }
}
