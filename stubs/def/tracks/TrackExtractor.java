// Stand-in for ExoPlayer internals (an extractors factory and an extractor); ExoPlayer is not in this build.
package def.tracks;

import android.net.Uri;
import java.util.Map;

public interface TrackExtractor {
    TrackInfo[] getTracks(Uri uri, Map responseHeaders);
}
