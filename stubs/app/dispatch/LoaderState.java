// Stand-in for Room's InvalidationTracker refresh state (pending-refresh flag and the observed tables' flags), which
// Room keeps internal; only a merged holder's Room case (TaskRunner 0) reaches it.
package app.dispatch;

public class LoaderState {
    public boolean refreshPending;
    public final TableFlags tableFlags = new TableFlags();

    public static class TableFlags {
        public boolean[] flags = new boolean[0];
        public boolean needsSync;
    }
}
