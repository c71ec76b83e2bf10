// Stand-in for an ExoPlayer internal (f8: Util and Assertions); ExoPlayer is not in this build, so only merged holders' ExoPlayer cases reach it.
package def.f8;

public class AF8 {
    public static void e(boolean expression) { }
}
