// Stand-in for an ExoPlayer internal (the analytics collector and its listener); ExoPlayer is not in this build, so only merged holders' ExoPlayer cases reach it.
package def.dispatch;

import app.media.model.Metadata;
import def.media.MediaDetails;

public interface ResultDispatcher {
    void onError(Source source, Exception error);
    void onDetailsChanged(Source source, MediaDetails details);
    void onMetadata(Source source, Metadata metadata);
    public static class Source { }
}
