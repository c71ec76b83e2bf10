/*
 * Loads and shows a myTarget full-screen interstitial and relays its lifecycle to the mediation
 * listener. load resets the ready flag, builds an InterstitialAd for the parsed slot id, registers
 * callbacks and starts the fetch; onLoad sets the flag and reports success with a null view. show,
 * isLoaded and destroy share the instance lock. show marks the ad as showing with AdShowTracker,
 * and onDismiss or a failed show marks it dismissed. Each show call that passes a ShowListener
 * gets a boolean result.
 */
package mediation.vk;

import android.app.Activity;

import com.my.target.ads.InterstitialAd;

import app.util2.ImageUtils;
import def.flags.BuildFlags;
import def.ad.AdConfig2;
import def.ad.AdData;
import def.ad.AdError;
import app.ads.loader.AdLoader;
import app.ads.loader.InterstitialAdLoader;
import app.imageloader.AdShowTracker;
import app.lock.support.ActivityTracker;

/**
 * Interstitial wrapper. isLoaded() and show both require the isLoaded flag, and only onLoad sets it.
 */
public class VkInterstitialAdapter extends InterstitialAdLoader {

    public InterstitialAd interstitialAd;
    /**
     * Cleared at the start of each load and set only in onLoad; destroy leaves it untouched, which
     * is why isLoaded and show also require a non-null interstitialAd.
     */
    public boolean isLoaded = false;
    public String slotId;

    @Override
    public synchronized void destroy(Activity activity) {
        try {
            if (interstitialAd != null) {
                interstitialAd.setListener(null);
                interstitialAd.destroy();
                interstitialAd = null;
            }
            ImageUtils.getInstance().logMessage(activity, "VKInterstitial:destroy");
        } catch (Throwable e) {
            ImageUtils.getInstance().logThrowable(activity, e);
        }
    }

    @Override
    public String getTrackingName() {
        StringBuilder sb = new StringBuilder();
        sb.append("VKInterstitial@").append(takeLastFive(slotId));
        return sb.toString();
    }

    @Override
    public void load(final Activity activity, AdConfig2 adConfig2, AdLoader.AdListener listener) {
        ImageUtils.getInstance().logMessage(activity, "VKInterstitial:load");

        if (activity != null && adConfig2.params != null && listener != null) {

            // Checked before any SDK object is made: if BuildFlags.isMuteUnsupported is true for
            // this activity, the load fails at once.
            if (BuildFlags.isMuteUnsupported(activity)) {
                listener.onAdFailed(activity, new AdError("VKInterstitial:not support mute!"));
                return;
            }

            VkPrivacy.applyConsent(activity);
            ActivityTracker serverParams = (ActivityTracker) adConfig2.params;
            try {
                // Cleared first so the previous ad's ready state never applies to the new one
                // while it fetches.
                isLoaded = false;
                slotId = (String) serverParams.data;

                // "654321" parses to 654321; non-numeric or non-String data throws and ends in the
                // catch's onAdFailed.
                interstitialAd = new InterstitialAd(Integer.parseInt(slotId), activity.getApplicationContext());
                interstitialAd.setListener(new InterstitialAd.InterstitialAdListener() {
                    @Override
                    public void onLoad(InterstitialAd interstitialAd) {
                        if (listener != null) {
                            // Set before onAdRendered so a caller that shows from inside that
                            // callback already sees isLoaded() as true.
                            isLoaded = true;
                            listener.onAdRendered(activity, null, new AdData("VK", "I", slotId, null));
                        }
                        ImageUtils.getInstance().logMessage(activity, "VKInterstitial:onLoad");
                    }

                    @Override
                    public void onNoAd(String s, InterstitialAd interstitialAd) {
                        if (listener != null) {
                            listener.onAdFailed(activity, new AdError("VKInterstitial:onAdFailedToLoad errorCode:" + s));
                        }
                        ImageUtils.getInstance().logMessage(activity, "VKInterstitial:onNoAd");
                    }

                    @Override
                    public void onClick(InterstitialAd interstitialAd) {
                        if (listener != null) {
                            listener.onAdClicked(activity);
                        }
                        ImageUtils.getInstance().logMessage(activity, "VKInterstitial:onClick");
                    }

                    @Override
                    public void onDismiss(InterstitialAd interstitialAd) {
                        // The tracker is marked dismissed before onAdClosed, pairing with
                        // markShowing in show.
                        AdShowTracker.getInstance().markDismissed(activity);
                        if (listener != null) {
                            listener.onAdClosed(activity);
                        }
                        ImageUtils.getInstance().logMessage(activity, "VKInterstitial:onDismiss");
                    }

                    @Override
                    public void onDisplay(InterstitialAd interstitialAd) {
                        ImageUtils.getInstance().logMessage(activity, "VKInterstitial:onDisplay");

                        if (listener != null) {
                            listener.onAdImpression(activity);
                        }
                    }

                    @Override
                    public void onVideoCompleted(InterstitialAd interstitialAd) {
                        // Video completion is only logged, never forwarded.
                        ImageUtils.getInstance().logMessage(activity, "VKInterstitial:onVideoCompleted");
                    }
                });
                interstitialAd.load();
            } catch (Throwable e) {
                listener.onAdFailed(activity, new AdError("VKInterstitial:load exception, please check log"));
                ImageUtils.getInstance().logThrowable(activity, e);
            }
        } else {
            if (listener == null) {
                throw new IllegalArgumentException("VKInterstitial:Please check MediationListener is right.");
            }
            listener.onAdFailed(activity, new AdError("VKInterstitial:Please check params is right."));
        }
    }

    @Override
    public synchronized boolean isLoaded() {
        // The flag alone is not enough: it can still be true after destroy has nulled the ad.
        return interstitialAd != null && isLoaded;
    }

    @Override
    public synchronized void show(Activity activity, ShowListener listener) {
        boolean success = false;
        try {
            if (interstitialAd != null && isLoaded) {
                // If interstitialAd.show throws, the catch calls markDismissed so the tracker does
                // not stay marked as showing.
                AdShowTracker.getInstance().markShowing(activity);
                interstitialAd.show();
                success = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AdShowTracker.getInstance().markDismissed(activity);
        }
        if (listener != null) {
            // Always called when a listener is given: false when no ready ad existed or show
            // threw, true otherwise.
            listener.onShowResult(success);
        }
    }
}
