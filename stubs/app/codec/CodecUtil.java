// Stand-in for an ExoPlayer internal (codec info and codec selection); ExoPlayer is not in this build.
package app.codec;

public class CodecUtil {
    public interface ScoreProvider { int isMatch(Object candidate); }
    public static class QueryException extends Exception { }
}
