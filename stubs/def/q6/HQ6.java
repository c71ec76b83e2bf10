// Stand-in for an ExoPlayer internal (q6: DRM session event listener and dispatcher); ExoPlayer is not in this build, so only a merged holder's ExoPlayer case reaches it.
package def.q6;

import def.o7.TO7;

public interface HQ6 {
    void t(int windowIndex, TO7 periodId, Exception error);
    public static class AH1 { public int a; public TO7 b; }
}
