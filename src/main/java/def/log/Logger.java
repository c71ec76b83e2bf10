/*
 * Writes debug lines under one tag. log always writes; logDebug writes only while debugEnabled is
 * true, and it starts true.
 */
package def.log;

import android.util.Log;

/** The app's debug log. */
public class Logger {
    private static final String TAG = "AppLock";
    public static boolean debugEnabled = true;

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logDebug(String message) {
        if (debugEnabled) Log.d(TAG, message);
    }
}
