// Stand-in for ExoPlayer internals (track selection records and their factory); ExoPlayer is not in this build.
package def.schema;

import def.chunks.ChunkInfo;
import def.collect.ValueCounter;

public class RecordSchema {
    public static final ValueCounter<Integer> counter = new ValueCounter<>();
    public static class Params { }
    public static class Entry { public Entry(int rendererIndex, ChunkInfo group, int trackIndex, Params params, int support, String language) { } }
    public interface Group { interface Factory { java.util.List createItems(int rendererIndex, ChunkInfo group, int[] support); } }
}
