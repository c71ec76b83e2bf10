// Stand-in for an ExoPlayer internal (m6: the player, its playback info and timelines); ExoPlayer is not in this build, so only a merged holder's ExoPlayer case reaches it.
package def.m6;

import def.o7.TO7;

public class B1M6 {
    public R1M6 a;
    public TO7 b;
    public long d;
    public long r;
}
