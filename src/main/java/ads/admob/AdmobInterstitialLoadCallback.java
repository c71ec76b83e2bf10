/*
 * Reports the outcome of an AdMob interstitial load to the holder's listener and logs each outcome
 * through ImageUtils. On success it stores the ad in the holder, then attaches an
 * AdmobPaidEventForwarder that later reads this callback's holder and context.
 */
package ads.admob;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.util2.ImageUtils;
import def.ad.AdError;
import def.ad.AdData;

public class AdmobInterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdmobInterstitialHolder holder;
    public final Context context;

    public AdmobInterstitialLoadCallback(AdmobInterstitialHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        if (holder.listener != null) {
            // Only a listener that is set is told of the failure; the log line below is written
            // either way.
            holder.listener.onAdFailed(context, new AdError("AdmobInterstitial:onAdFailedToLoad errorCode:" + loadAdError.a + " -> " + loadAdError.b));
        }
        ImageUtils.getInstance().logMessage(context, "AdmobInterstitial:onAdFailedToLoad");
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        // The ad is stored before onAdRendered runs, so the listener and the paid-event forwarder
        // find it in the holder.
        this.holder.interstitialAd = interstitialAd;
        if (holder.listener != null) {
            holder.listener.onAdRendered(context, null, new AdData("A", "I", holder.adUnitId, null));
            // The paid-event listener is attached only when a listener is set.
            if (this.holder.interstitialAd != null)
                this.holder.interstitialAd.setOnPaidEventListener(new AdmobPaidEventForwarder(this));
        }
        ImageUtils.getInstance().logMessage(context, "AdmobInterstitial:onAdLoaded");
    }
}
