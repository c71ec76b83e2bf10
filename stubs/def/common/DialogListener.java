// Stand-in for an ExoPlayer internal (a listener-set callback); ExoPlayer is not in this build, so only a merged holder's ExoPlayer case reaches it.
package def.common;

public class DialogListener {
    public interface Callback { void invoke(Object listener); }
}
