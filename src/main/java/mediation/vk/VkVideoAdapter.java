/*
 * Video adapter that loads nothing: load reports failure to a non-null listener, and destroy has
 * no state to release.
 */
package mediation.vk;

import android.app.Activity;

import app.ads.loader.AdLoader;
import app.ads.loader.NativeAdLoader2;
import def.ad.AdConfig2;
import def.ad.AdError;

public class VkVideoAdapter extends NativeAdLoader2 {

    @Override
    public String getTrackingName() {
        StringBuilder sb = new StringBuilder();
        // No slot id is held, so the label passes null to takeLastFive.
        sb.append("VKVideo@").append(takeLastFive(null));
        return sb.toString();
    }

    @Override
    public void destroy(Activity activity) {
    }

    /** This adapter has no video ad to load: every load fails. */
    @Override
    public void load(Activity activity, AdConfig2 adConfig2, AdLoader.AdListener listener) {
        if (listener != null) {
            listener.onAdFailed(activity, new AdError("VKVideo:no video ad"));
        }
    }
}
