// Stand-in for the InMobi interstitial adapter that the mediation list names by class: InMobi is not in this build,
// so every load fails and nothing is ever ready to show.
package app.ads.inmobi;

import android.app.Activity;

import app.ads.loader.AdLoader;
import app.ads.loader.InterstitialAdLoader;
import def.ad.AdConfig2;
import def.ad.AdError;

public class InMobiInterstitialAdLoader extends InterstitialAdLoader {
    @Override
    public void destroy(Activity activity) {
    }

    @Override
    public void load(Activity activity, AdConfig2 config, AdLoader.AdListener listener) {
        if (listener != null) {
            listener.onAdFailed(activity, new AdError("InmobiInterstitial: InMobi is not available"));
        }
    }

    @Override
    public String getTrackingName() {
        return "InmobiInterstitial";
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void show(Activity activity, ShowListener listener) {
        if (listener != null) {
            listener.onShowResult(false);
        }
    }
}
