/*
 * Abstract base for ad loaders: subclasses supply load, destroy and a tracking name, and call the
 * track methods as an ad moves through its stages. Each track method reads its own setting on the
 * AdTracker singleton and loads the config from the context when that setting is still -1. It then
 * sends an event tagged with getTrackingName only if the setting allows it. Outcomes reach the
 * caller through AdListener.
 */
package app.ads.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import def.ad.AdError;
import def.ad.AdConfig2;
import def.ad.AdData;
import def.sf.AdTracker;

public abstract class AdLoader {
    public abstract void destroy(Activity activity);
    public abstract void load(Activity activity, AdConfig2 config, AdListener listener);
    public abstract String getTrackingName();

    /**
     * Returns the last five characters, the whole string when it is shorter, and an empty string
     * for null or empty input; for example "abcdefgh" gives "defgh" and "abc" stays "abc".
     */
    public String takeLastFive(String s) {
        if (!TextUtils.isEmpty(s)) {
            return  (s.length() < 5) ? s : s.substring(s.length() - 5);
        }
        else {
            return "";
        }
    }

    // A tracker setting of -1 means it has not been loaded yet.
    public void trackRequest(Context context) {
        // A null context skips tracking entirely; the setting is checked again after loadConfig,
        // so a value of 1 loaded just now still sends the request event in this same call.
        if (context != null) {
            AdTracker tracker = AdTracker.getInstance();
            if (tracker.reportRequest == -1) {
                tracker.loadConfig(context);
            }
            if (tracker.reportRequest == 1) {
                AdTracker.getInstance().track(context, this.getTrackingName(), "request");
            }
        }
    }

    public void trackLoaded(Context context) {
        if (context != null) {
            AdTracker tracker = AdTracker.getInstance();
            if (tracker.reportLoaded == -1) {
                tracker.loadConfig(context);
            }
            if (tracker.reportLoaded == 1) {
                AdTracker.getInstance().track(context, this.getTrackingName(), "loaded");
            }
        }
    }

    public void trackFailure(Context context, String error) {
        if (context != null) {
            AdTracker tracker = AdTracker.getInstance();
            if (tracker.reportFailed == -1) {
                tracker.loadConfig(context);
            }
            if (tracker.reportFailed == 1) {
                // The error is appended after "failed:", so a null error is sent as "failed:null".
                AdTracker.getInstance().track(context, this.getTrackingName(), "failed:" + error);
            }
        }
    }

    public void trackImpression(Context context) {
        if (context != null) {
            AdTracker tracker = AdTracker.getInstance();
            if (tracker.reportImpression == -1) {
                tracker.loadConfig(context);
            }
            if (tracker.reportImpression == 1) {
                AdTracker.getInstance().track(context, this.getTrackingName(), "impression");
            }
        }
    }

    public void trackClick(Context context) {
        if (context != null) {
            AdTracker tracker = AdTracker.getInstance();
            if (tracker.reportClick == -1) {
                tracker.loadConfig(context);
            }
            // Unlike the other events, which need exactly 1, clicks are sent for any setting
            // except 0, so a value still at -1 after loading also reports.
            if (tracker.reportClick != 0) {
                AdTracker.getInstance().track(context, this.getTrackingName(), "click");
            }
        }
    }

    public Object lock = new Object();

    public interface AdListener {
        void onAdLoaded(Context context, AdData ad);
        void onAdRendered(Context context, View adContainer, AdData ad);
        void onAdImpression(Context context);
        void onAdFailed(Context context, AdError error);
        void onAdClicked(Context context);
        void onAdClosed(Context context);
    }
}
