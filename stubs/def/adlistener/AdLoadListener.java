// Stand-in for the ad-mediation SDK's banner request listener.
package def.adlistener;

import android.content.Context;
import android.view.View;

import def.ad.AdData;
import def.ad.AdError;
import def.listener.AdListenerHolder;

public interface AdLoadListener extends AdListenerHolder {
    void onLoadComplete(Context context, AdData adData);

    void onLoaded(Context context, View loadedView, AdData adData);

    void onFailed(AdError error);

    @Override
    default void onAdFailed(AdError error) {
        onFailed(error);
    }
}
