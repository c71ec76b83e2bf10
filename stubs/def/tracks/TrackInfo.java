// Stand-in for ExoPlayer internals (an extractors factory and an extractor); ExoPlayer is not in this build.
package def.tracks;

public class TrackInfo {
}
