// Stand-in for an ExoPlayer internal (g8: an event listener and its dispatcher); ExoPlayer is not in this build, so only a merged holder's ExoPlayer case reaches it.
package def.g8;

public interface QG8 {
    void a(String message);
    public static class AQ1 { public QG8 b; }
}
