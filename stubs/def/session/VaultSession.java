// Stand-in for a Firebase Crashlytics internal (its deferred analytics proxy: breadcrumb binder and pending sinks); Crashlytics is not in this build, so only a merged holder's Crashlytics case reaches it.
package def.session;

import app.ads.MessageSink;
import app.ads.SinkBinder;

public class VaultSession {
    public SinkBinder binder;
    public final java.util.List<MessageSink> pendingSinks = new java.util.ArrayList<>();
}
