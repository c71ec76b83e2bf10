// Stand-in for an ExoPlayer internal (o6: a task and its result listener); ExoPlayer is not in this build, so only a merged holder's ExoPlayer case reaches it.
package def.o6;

import def.p6.EP6;

public class MO6 {
    public void m(Exception error) { }
    public void g(EP6 result) { }
    public static class AM1 { public MO6 b; }
}
