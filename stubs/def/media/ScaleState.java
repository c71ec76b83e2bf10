// Stand-in for ExoPlayer internals (Bundleable state classes and their creator); ExoPlayer is not in this build, so only a merged holder's ExoPlayer cases make them.
package def.media;

public class ScaleState extends BundleRestorer {
    /**
     * Ignores speed and pitch, which ExoPlayer keeps and requires to be positive.
     */
    public ScaleState(float speed, float pitch) { }
    public static String fieldKey(int field) { return null; }
}
