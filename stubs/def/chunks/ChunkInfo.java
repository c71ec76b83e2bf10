// Stand-in for an ExoPlayer internal (a track group); ExoPlayer is not in this build.
package def.chunks;

public class ChunkInfo {
    public int count;
}
