// Stand-in for an ExoPlayer internal (a progressive media period and its source); ExoPlayer is not in this build, so only a merged holder's ExoPlayer case reaches it.
package def.source;

public class StreamSource implements StreamPeriod.Listener {
    public void onSourceInfoRefreshed(long durationUs, boolean seekable, boolean live) { }
}
