// Stand-in for the app's analytics SDK calls (Google Analytics events): records nothing.
package def.util;

import android.content.Context;

public final class Analytics {
    public static void sendGaEvent(Context context, String event, String label) {
    }
}
