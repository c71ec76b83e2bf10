// Stand-in for the InMobi banner adapter that the mediation list names by class: InMobi is not in this build, so
// every load fails.
package app.ads.inmobi;

import android.app.Activity;

import app.ads.loader.AdLoader;
import app.ads.loader.BannerAdLoader;
import def.ad.AdConfig2;
import def.ad.AdError;

public class InMobiBannerAdLoader extends BannerAdLoader {
    public final String name = "InmobiBanner";
    public AdLoader.AdListener listener;
    public String placementId = "";

    @Override
    public void destroy(Activity activity) {
    }

    @Override
    public void load(Activity activity, AdConfig2 config, AdLoader.AdListener listener) {
        if (listener != null) {
            listener.onAdFailed(activity, new AdError(name + ": InMobi is not available"));
        }
    }

    @Override
    public String getTrackingName() {
        return name + "@" + takeLastFive(placementId);
    }
}
