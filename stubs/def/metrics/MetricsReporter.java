// Stand-in for a Google datatransport internal (its SQLite event store's cursor mapper) and an ExoPlayer creator; neither library is in this build, so only a merged holder's library cases name them.
package def.metrics;

import def.prefs.PrefsStore;

public class MetricsReporter {
    public static final PrefsStore defaultStore = new PrefsStore();
    public interface Mapper { Object apply(Object value); }
}
