// Stand-in for the analytics SDK's event logger: records nothing (the app keeps its own local log).
package def.tracking;

import android.content.Context;

public final class AnalyticsLogger {
    public static void logEvent(Context context, String name, String[] keys, String[] values) {
    }
}
