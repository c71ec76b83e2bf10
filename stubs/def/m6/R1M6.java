// Stand-in for an ExoPlayer internal (m6: the player, its playback info and timelines); ExoPlayer is not in this build, so only a merged holder's ExoPlayer case reaches it.
package def.m6;

public class R1M6 {
    public boolean s() { return false; }
    public void j(Object uid, BR1 period) { }
    public static class BR1 { public long f; }
}
