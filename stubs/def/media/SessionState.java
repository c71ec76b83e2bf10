// Stand-in for ExoPlayer internals (Bundleable state classes and their creator); ExoPlayer is not in this build, so only a merged holder's ExoPlayer cases make them.
package def.media;

public class SessionState extends BundleRestorer {
    /**
     * Keeps no argument and the CREATORs ignore the bundle; ExoPlayer keeps and restores these.
     */
    public SessionState(String mediaId, Bounds bounds, Object localConfiguration, Settings settings, ReceiverState receiverState, Extras extras) { }
    public static String fieldKey(int field) { return null; }
    public static class Settings { public static final Settings DEFAULT = new Settings(); public static final Object CREATOR = (app.dispatch.StateSerializer) bundle -> DEFAULT; }
    public static class BoundsBase { public static final Object CREATOR = (app.dispatch.BundleFactory) bundle -> Bounds.DEFAULT; }
    public static class Bounds extends BoundsBase { public static final Bounds DEFAULT = new Bounds(); }
    public static class Extras { public static final Extras DEFAULT = new Extras(); }
}
