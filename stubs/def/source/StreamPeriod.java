// Stand-in for an ExoPlayer internal (a progressive media period and its source); ExoPlayer is not in this build, so only a merged holder's ExoPlayer case reaches it.
package def.source;

import def.seek.SeekMap;

public class StreamPeriod {
    public SeekMap seekMap;
    public Object streamHeaders;
    public long durationUs;
    public boolean lengthKnown;
    public boolean live;
    public int dataType;
    public Listener listener;
    public boolean prepared;
    public void finishPrepare() { }
    public interface Listener { }
}
