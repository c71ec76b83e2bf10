// Stand-in for a Google datatransport internal (its SQLite event store's cursor mapper) and an ExoPlayer creator; neither library is in this build, so only a merged holder's library cases name them.
package def.metrics;

import app.dispatch.StateSerializer;

public class ParcelableMapper {
    public static final StateSerializer EXTRAS_CREATOR = bundle -> null;
}
