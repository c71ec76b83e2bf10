// Stand-in for an ExoPlayer internal (m6: the player, its playback info and timelines); ExoPlayer is not in this build, so only a merged holder's ExoPlayer case reaches it.
package def.m6;

public class F1M6 extends R1M6 {
    public R1M6[] j = new R1M6[0];
}
