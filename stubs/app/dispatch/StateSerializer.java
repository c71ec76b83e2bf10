// Stand-in for a media-player library's bundle creator interface (restores an object from a Bundle); ExoPlayer is not in this build and nothing in the app implements it.
package app.dispatch;

import android.os.Bundle;

public interface StateSerializer {
    Object fromBundle(Bundle bundle);
}
