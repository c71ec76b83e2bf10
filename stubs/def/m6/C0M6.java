// Stand-in for an ExoPlayer internal (m6: the player, its playback info and timelines); ExoPlayer is not in this build, so only a merged holder's ExoPlayer case reaches it.
package def.m6;

public class C0M6 {
    public int E;
    public int F;
    public boolean G;
    public int H;
    public B1M6 e0;
    public int f0;
    public long g0;
    public final java.util.List<Holder> o = new java.util.ArrayList<>();
    public final R1M6.BR1 n = new R1M6.BR1();
    public void c0(B1M6 info, int reason, int discontinuityReason, boolean changed, boolean positionDiscontinuity, int playWhenReadyReason, long discontinuityPositionUs, int seekReason) { }
    public static class Holder { public R1M6 b; }
}
