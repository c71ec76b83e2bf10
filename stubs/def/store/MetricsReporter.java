// Stand-in for a Google datatransport internal (its SQLite event store); datatransport is not in this build, so only merged holders' datatransport cases reach it.
package def.store;

import def.prefs.PrefsStore;

public class MetricsReporter {
    public static final PrefsStore DEFAULT_PREFS = new PrefsStore();
    public final Clock clock = new Clock();
    public interface DbCallback { Object apply(Object value); }
    public static class Clock { public long getTime() { return System.currentTimeMillis(); } }
}
