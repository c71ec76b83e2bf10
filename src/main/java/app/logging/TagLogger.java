/*
 * Builds a prefixed log tag and checks Log.isLoggable at the matching level for each call (3
 * debug, 4 info, 5 warn, 6 error). Only error passes its message and throwable on to Log.e; the
 * other methods format the message and return.
 */
package app.logging;

import android.os.Build;
import android.util.Log;

import cylalin.activity.StringConcat;

public final class TagLogger {
    /** Builds the log tag; before API 26 it is cut to 23 characters. */
    public static String getTag(String str) {
        if (Build.VERSION.SDK_INT < 26) {
            String tag = StringConcat.concat("TRuntime.", str);
            // The prefix takes 9 characters, so a name over 14 characters is cut:
            // "MediaCodecRenderer" gives "TRuntime.MediaCodecRend".
            return tag.length() > 23 ? tag.substring(0, 23) : tag;
        }
        return StringConcat.concat("TRuntime.", str);
    }

    public static void debug(String str, String str2, Object obj) {
        if (Log.isLoggable(getTag(str), 3)) {
            String.format(str2, obj);
        }
    }

    public static void debugArgs(String str, String str2, Object... objArr) {
        if (Log.isLoggable(getTag(str), 3)) {
            String.format(str2, objArr);
        }
    }

    public static void info(String str, String str2, Object obj) {
        if (Log.isLoggable(getTag(str), 4)) {
            String.format(str2, obj);
        }
    }

    public static void warn(String str, String str2, Object obj) {
        if (Log.isLoggable(getTag(str), 5)) {
            String.format(str2, obj);
        }
    }

    public static void error(String str, String str2, Throwable th) {
        // The tag is built once and used for both the level check and Log.e.
        String tag = getTag(str);
        if (Log.isLoggable(tag, 6)) {
            Log.e(tag, str2, th);
        }
    }
}
