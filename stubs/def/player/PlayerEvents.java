// Stand-in for an ExoPlayer internal (player state, events and messages); ExoPlayer is not in this build, so only merged holders' ExoPlayer cases reach it.
package def.player;

import def.text.TextCues;

public class PlayerEvents {
    public interface Listener { void onPlayerErrorChanged(Exception error); void onCues(TextCues cues); }
}
