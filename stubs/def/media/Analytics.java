// Stand-in for the app's analytics SDK calls (event logging): records nothing.
package def.media;

import android.content.Context;

public final class Analytics {
    public static void log(String message) {
    }

    public static void sendEvent(Context context, String category, String event) {
    }

    public static void trackEvent(Context context, String category, String event) {
    }
}
