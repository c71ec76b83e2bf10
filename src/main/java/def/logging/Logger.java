/*
 * A static page flag plus one path-encoding helper built on Uri.encode.
 */
package def.logging;

import android.net.Uri;

/** App-wide flags and small helpers. */
public class Logger {
    /** Whether the junk-clean result page is in front. */
    public static boolean isCleanPageActive;

    /** The path made safe for a content URI's path segment (slashes kept). */
    public static String encodePath(String path) {
        // '/' is on the allow list, so "My Photos/a b.jpg" becomes "My%20Photos/a%20b.jpg".
        return Uri.encode(path, "/");
    }
}
