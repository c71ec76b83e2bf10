/*
 * Turns one server ad config into a loaded myTarget banner view and reports the outcome through
 * the mediation AdLoader.AdListener. load applies consent, reads the slot id from the config's
 * params, builds a MyTargetView, wires its callbacks to the listener and starts the fetch. The SDK
 * then answers through onLoad or onNoAd, and later through onShow and onClick. destroy detaches
 * the listener, destroys the view and clears the field so a new load can start from scratch.
 */
package mediation.vk;

import android.app.Activity;
import android.content.Context;

import com.my.target.ads.MyTargetView;

import app.util2.ImageUtils;
import def.ad.AdConfig2;
import def.ad.AdData;
import def.ad.AdError;
import app.ads.loader.AdLoader;
import app.ads.loader.RewardedAdLoader;
import app.lock.support.ActivityTracker;

/**
 * Wraps one MyTargetView. load creates it and starts fetching, and destroy tears it down so the
 * adapter can load again.
 */
public class VkBannerAdapter extends RewardedAdLoader {

    /**
     * Null before the first load and after destroy; destroy's null check relies on that.
     */
    public MyTargetView bannerView;
    public String slotId;

    public ActivityTracker serverParams;

    @Override
    public void destroy(Activity activity) {
        try {
            if (bannerView != null) {
                bannerView.setListener(null);
                bannerView.destroy();
                bannerView = null;
            }
            ImageUtils.getInstance().logMessage(activity.getApplicationContext(), "VKBanner:destroy");
        } catch (Throwable e) {
            ImageUtils.getInstance().logThrowable(activity.getApplicationContext(), e);
        }
    }

    @Override
    public String getTrackingName() {
        StringBuilder sb = new StringBuilder();
        // Before the first load slotId is still null, so the label is built from null.
        sb.append("VKBanner@").append(takeLastFive(slotId));
        return sb.toString();
    }

    @Override
    public void load(final Activity activity, AdConfig2 adConfig2, AdLoader.AdListener listener) {
        ImageUtils.getInstance().logMessage(activity, "VKBanner:load");

        // adConfig2 itself is dereferenced without a check, so it must be non-null.
        if (activity != null && adConfig2.params != null && listener != null) {
            VkPrivacy.applyConsent(activity);
            serverParams = (ActivityTracker) adConfig2.params;
            final Context appContext = activity.getApplicationContext();
            try {
                // The String slot id is parsed for the SDK, e.g. "123456" becomes 123456; a
                // non-numeric value throws NumberFormatException, which the catch turns into
                // onAdFailed.
                slotId = (String) serverParams.data;
                bannerView = new MyTargetView(activity.getApplicationContext());
                bannerView.setSlotId(Integer.parseInt(slotId));

                bannerView.setListener(new MyTargetView.MyTargetViewListener() {
                    @Override
                    public void onLoad(MyTargetView myTargetView) {
                        if (listener != null) {
                            // The loaded MyTargetView itself is the rendered view handed to the
                            // listener, tagged with the slot id.
                            listener.onAdRendered(activity, myTargetView, new AdData("VK", "B", slotId, null));
                        }
                        ImageUtils.getInstance().logMessage(appContext, "VKBanner:onLoad");
                    }

                    @Override
                    public void onClick(MyTargetView myTargetView) {
                        if (listener != null) {
                            listener.onAdClicked(appContext);
                        }
                        ImageUtils.getInstance().logMessage(appContext, "VKBanner:onClick");
                    }

                    @Override
                    public void onNoAd(String s, MyTargetView myTargetView) {
                        if (listener != null) {
                            listener.onAdFailed(appContext, new AdError("VKBanner:onAdFailedToLoad errorCode:" + s));
                        }
                        ImageUtils.getInstance().logMessage(appContext, "VKBanner:onNoAd");
                    }

                    @Override
                    public void onShow(MyTargetView myTargetView) {
                        if (listener != null) {
                            listener.onAdImpression(appContext);
                        }
                        ImageUtils.getInstance().logMessage(appContext, "VKBanner:onShow");
                    }
                });

                bannerView.load();
            } catch (Throwable e) {
                // Any exception while building or starting the view is reported as a load failure
                // rather than thrown.
                listener.onAdFailed(appContext, new AdError("VKBanner:load exception, please check log"));
                ImageUtils.getInstance().logThrowable(appContext, e);
            }
        } else {
            // With no listener there is nobody to tell, so it throws; otherwise missing activity
            // or params fail through onAdFailed, where activity may be null.
            if (listener == null) {
                throw new IllegalArgumentException("VKBanner:Please check MediationListener is right.");
            }
            listener.onAdFailed(activity, new AdError("VKBanner:Please check params is right."));
        }
    }
}
