// Stand-in for an ExoPlayer internal (a listener-set event); ExoPlayer is not in this build.
package app.listeners;

public class DialogListener {
    public interface Event<T> { void invoke(T listener); }
}
