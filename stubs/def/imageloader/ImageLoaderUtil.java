// Stand-in for the ad SDK's availability check that the splash asks before initializing ads: no ad SDK is in this build, so it is never available.
package def.imageloader;

import android.content.Context;

public class ImageLoaderUtil {
    public static boolean isAvailable(Context context) { return false; }
}
