// Stand-in for an ExoPlayer internal (a Bundleable creator); ExoPlayer is not in this build, so only merged holders' ExoPlayer cases name it.
package app.dispatch;

import android.os.Bundle;

public interface BundleConverter {
    Object fromBundle(Bundle bundle);
}
