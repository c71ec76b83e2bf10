// Stand-in for an ExoPlayer internal (a group of text cues); ExoPlayer is not in this build.
package def.text;

public class TextCues {
}
