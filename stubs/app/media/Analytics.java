// Stand-in for the app's analytics SDK calls (event logging): records nothing.
package app.media;

import android.content.Context;

public final class Analytics {
    public static void logEvent(Context context, String category, String event) {
    }

    public static void reportEvent(Context context, String category, String event) {
    }

    public static void log(String message) {
    }
}
