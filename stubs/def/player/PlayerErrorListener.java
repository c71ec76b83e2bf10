// Stand-in for an ExoPlayer internal (player state, events and messages); ExoPlayer is not in this build, so only merged holders' ExoPlayer cases reach it.
package def.player;

public class PlayerErrorListener {
    public void deliver(PlayerMessage message) throws PlaybackException { }
    public interface Listener { void invoke(Object listener); }
}
