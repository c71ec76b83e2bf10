// Stand-in for an ExoPlayer internal (o7: media periods and ids); ExoPlayer is not in this build, so only merged holders' ExoPlayer cases reach it.
package def.o7;

public class D0O7 {
    public static final java.util.Map<String, String> N = new java.util.HashMap<>();
    public void z() { }
}
