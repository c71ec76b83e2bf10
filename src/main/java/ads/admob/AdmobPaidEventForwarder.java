/*
 * Forwards each paid impression to AdEventLogger with the ad unit, placement and a response value
 * from the holder's current interstitial.
 */
package ads.admob;

import android.content.Context;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/** Passes the revenue of a paid AdMob interstitial impression on to the event logger. */
public class AdmobPaidEventForwarder implements OnPaidEventListener {
    public final AdmobInterstitialLoadCallback callback;

    public AdmobPaidEventForwarder(AdmobInterstitialLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {

        // When the ad has no response info, an empty string is passed in place of the response
        // value.
        AdEventLogger.logPaidEvent(callback.context, adValue, callback.holder.adUnitId,
                !(callback.holder.interstitialAd.getResponseInfo() == null) ? callback.holder.interstitialAd.getResponseInfo().a() : ""
                , "AdmobInterstitial", callback.holder.placement);
    }
}
