// Stand-in for ExoPlayer internals (Bundleable state classes and their creator); ExoPlayer is not in this build, so only a merged holder's ExoPlayer cases make them.
package def.media;

public class ReceiverState {
    public static final ReceiverState EMPTY = new ReceiverState();
    /**
     * Any bundle gives EMPTY; ExoPlayer restores the state from the bundle.
     */
    public static final Object CREATOR = (app.dispatch.BundleConverter) bundle -> EMPTY;
}
