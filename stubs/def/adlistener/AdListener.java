// Stand-in for the ad-mediation SDK's interstitial request listener.
package def.adlistener;

import android.content.Context;

import def.ad.AdData;
import def.listener.AdListenerHolder;

public interface AdListener extends AdListenerHolder {
    void onAdLoaded(Context context, AdData adData);

    void onAdClicked(Context context, AdData adData);

    void onAdClosed(Context context);
}
