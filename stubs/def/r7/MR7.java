// Stand-in for an ExoPlayer internal (r7: a media source and its caller); ExoPlayer is not in this build, so only a merged holder's ExoPlayer case reaches it.
package def.r7;

public class MR7 {
    public interface BM1 { }
}
