// Stand-in for an ExoPlayer internal (video size details); ExoPlayer is not in this build, so only a merged holder's ExoPlayer case names it.
package def.media;

public class MediaDetails {
}
