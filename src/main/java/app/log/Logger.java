/*
 * Static helpers: log writes a debug line under the AppLock tag, and isValidMedia checks a path on
 * disk.
 */
package app.log;

import android.util.Log;

import java.io.File;

/** The app's log and a media-file check. */
public class Logger {
    private static final String TAG = "AppLock";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    /** Whether the media file is still there; with allowEmpty false it must also hold data. */
    public static boolean isValidMedia(String path, boolean allowEmpty) {
        if (path == null || path.isEmpty()) return false;
        File file = new File(path);
        // Example: an existing zero-byte file passes only when allowEmpty is true. A null or empty
        // path fails before the file system is touched.
        return file.exists() && (allowEmpty || file.length() > 0);
    }
}
