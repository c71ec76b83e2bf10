// Stand-in for an ExoPlayer internal (a media period that loads on request); ExoPlayer is not in this build, so only a merged holder's ExoPlayer case reaches it.
package def.media;

public interface Period {
    public interface Callback { void onLoadRequested(Period period); }
}
