// Stand-in for a Firebase Crashlytics internal (its analytics event receiver).
package app.tracking;

import android.os.Bundle;

public interface EventReceiver {
    void onLogEvent(String name, Bundle params);
}
