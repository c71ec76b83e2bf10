// Stand-in for the InMobi rewarded adapter that the mediation list names by class: InMobi is not in this build, so
// every load fails and no reward is ever given.
package app.ads.inmobi;

import android.app.Activity;

import app.ads.loader.AdLoader;
import app.ads.loader.RewardedAdLoader;
import def.ad.AdConfig2;
import def.ad.AdError;

public class InMobiRewardedAdLoader extends RewardedAdLoader {
    @Override
    public void destroy(Activity activity) {
    }

    @Override
    public void load(Activity activity, AdConfig2 config, AdLoader.AdListener listener) {
        if (listener != null) {
            listener.onAdFailed(activity, new AdError("InmobiRewarded: InMobi is not available"));
        }
    }

    @Override
    public String getTrackingName() {
        return "InmobiRewarded";
    }
}
