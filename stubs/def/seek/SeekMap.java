// Stand-in for an ExoPlayer internal (a seek map); ExoPlayer is not in this build.
package def.seek;

public class SeekMap {
    public long getDurationUs() { return 0; }
    public boolean isSeekable() { return false; }
    /**
     * Ignores both arguments, so getDurationUs gives 0, whereas ExoPlayer's Unseekable reports the
     * duration it was given.
     */
    public static class Unseekable extends SeekMap { public Unseekable(long durationUs, long startPosition) { } }
}
