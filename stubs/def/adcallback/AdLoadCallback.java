// Stand-in for the ad-mediation SDK's native-card request listener.
package def.adcallback;

import android.content.Context;
import android.view.View;

import def.ad.AdData;
import def.ad.AdError;
import def.listener.AdListenerHolder;

public interface AdLoadCallback extends AdListenerHolder {
    void onAdClicked(Context context, AdData adData);

    void onAdLoaded(Context context, View view, AdData adData);

    void onAdLoadFailed(AdError error);

    @Override
    default void onAdFailed(AdError error) {
        onAdLoadFailed(error);
    }
}
