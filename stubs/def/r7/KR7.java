// Stand-in for an ExoPlayer internal (r7: a media source and its caller); ExoPlayer is not in this build, so only a merged holder's ExoPlayer case reaches it.
package def.r7;

public class KR7 implements MR7.BM1 {
    public void r() { }
}
