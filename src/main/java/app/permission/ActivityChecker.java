/*
 * Static helpers for the permission guides: intent lookup through PackageManager, system
 * properties read by reflection with a getprop fallback, and numbers pulled from those properties
 * by regex. None of them throws; each failure becomes false, "" or 0. A caller therefore cannot
 * tell a failed read from an absent value.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Checks for the vendor permission screens: can an intent be opened, what ROM is this. */
public final class ActivityChecker {
    /** The home-screen app's package, looked up once by the vendor rules that need it. */
    public static String launcherPackage;

    /** Whether an exported activity answers the intent. */
    public static boolean canResolve(Context context, Intent intent) {
        // A null context or intent answers false before any lookup.
        if (context == null || intent == null) return false;
        try {
            // MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT, the
            // ones an implicit startActivity can reach.
            return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
        } catch (Exception e) {
            // Any exception from the package manager counts as no match.
            return false;
        }
    }

    /** A system property ("" when unset or unreadable). */
    public static String getSystemProperty(String key) {
        try {
            // SystemProperties is hidden API, so it is reached by reflection. Its get returns ""
            // for an unset key, so an empty result falls through to the shell command.
            Class<?> props = Class.forName("android.os.SystemProperties");
            Object value = props.getMethod("get", String.class).invoke(null, key);
            if (value != null && !"".equals(value)) return (String) value;
        } catch (Throwable ignored) {
        }
        try {
            // The fallback runs the getprop command and keeps only the first line of its output,
            // trimmed.
            Process process = Runtime.getRuntime().exec(new String[]{"getprop", key});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            reader.close();
            // No output at all gives "", the same as an unset property.
            return line == null ? "" : line.trim();
        } catch (Throwable e) {
            return "";
        }
    }

    /** The number in the given group of the property matched against the pattern, 0 when none. */
    public static int getVersion(String key, Pattern pattern, int group) {
        try {
            // matches() needs the whole value to fit the pattern. Example: pattern "V(\\d+)" with
            // group 1 gives 12 for "V12" but 0 for "xV12".
            Matcher matcher = pattern.matcher(getSystemProperty(key));
            // A group that matched nothing is null, which parseInt rejects. A group index past the
            // pattern's groups, or a number too large for int, also throws. All of these end as 0
            // through the catch.
            if (matcher.matches()) return Integer.parseInt(matcher.group(group));
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        // Same result as canResolve, under another name.
        return canResolve(context, intent);
    }

    /** The guide page is a WebView: it can show where the device has one. */
    public static boolean canShowGuide(Context context) {
        // A null context answers false.
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WEBVIEW);
    }

    /** The number in the given group of the property matched against the pattern, 0 when none. */
    public static int matchProperty(String key, Pattern pattern, int group) {
        // Same lookup as getVersion, under another name.
        return getVersion(key, pattern, group);
    }

    /** Starts an activity of this app from the given one (the hint shown over a settings screen). */
    public static class StartActivityRunnable implements Runnable {
        public final Activity activity;
        public final Class<?> activityClass;

        public StartActivityRunnable(Activity activity, Class<?> activityClass) {
            this.activity = activity;
            this.activityClass = activityClass;
        }

        @Override
        public void run() {
            try {
                // The Intent names the class explicitly, so only this app's activity is started.
                // Any exception is logged and swallowed, so the code that posted the runnable
                // keeps going.
                activity.startActivity(new Intent(activity, activityClass));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
