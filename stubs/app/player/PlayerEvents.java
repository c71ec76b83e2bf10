// Stand-in for an ExoPlayer internal (player state, format and events); ExoPlayer is not in this build, so only a merged holder's ExoPlayer case reaches it.
package app.player;

public class PlayerEvents {
    public interface Listener { void onPlayerError(Exception error); void onAvailableCommandsChanged(Object commands); }
}
