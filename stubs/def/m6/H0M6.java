// Stand-in for an ExoPlayer internal (m6: the player, its playback info and timelines); ExoPlayer is not in this build, so only a merged holder's ExoPlayer case reaches it.
package def.m6;

public class H0M6 {
    public static class DH1 { public B1M6 b; public int c; public boolean d; public int e; public boolean f; public int g; }
}
