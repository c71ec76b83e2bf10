// Stand-in for ExoPlayer internals (Bundleable state classes and their creator); ExoPlayer is not in this build, so only a merged holder's ExoPlayer cases make them.
package def.media;

import android.os.Bundle;

public class BundleRestorer {
    public interface Creator { BundleRestorer fromBundle(Bundle bundle); }
}
