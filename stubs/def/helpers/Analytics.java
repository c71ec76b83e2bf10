// Stand-in for the app's analytics SDK calls (event logging): records nothing.
package def.helpers;

import android.content.Context;

public final class Analytics {
    public static void log(String message) {
    }

    public static void logEvent(Context context, String category, String event) {
    }
}
