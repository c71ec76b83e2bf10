// Stand-in for a Firebase Crashlytics internal (its deferred analytics proxy and event logger); Crashlytics is not in this build, so only a merged holder's Crashlytics case reaches it.
package app.session;

import android.os.Bundle;

public class VaultSession {
    public EventLogger logger;
    public interface EventLogger { void logEvent(String name, Bundle params); }
}
