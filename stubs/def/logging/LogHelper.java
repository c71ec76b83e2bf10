// Stand-in for an unidentified library's log call that a merged holder (EAA.h) reaches: writes to logcat.
package def.logging;

import android.util.Log;

public final class LogHelper {
    private LogHelper() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
