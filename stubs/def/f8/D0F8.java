// Stand-in for an ExoPlayer internal (f8: Util and Assertions); ExoPlayer is not in this build, so only merged holders' ExoPlayer cases reach it.
package def.f8;

public class D0F8 {
    public static int a;
}
