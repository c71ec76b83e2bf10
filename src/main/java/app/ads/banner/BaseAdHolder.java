/*
 * Keeps one banner-style ad per subclass in two slots. reloadAd fills a pending slot (loadedView,
 * loadingAd) through an ad request, and showAd moves that pending pair into a shown slot
 * (nativeAdView, nativeAd) inside a container. reloadAd runs first; its listener stores the loaded
 * view and posts an AdRequestEvent, after which showAd can display it. Subclasses choose the
 * loaders, decide whether ads are enabled and give the log name. releaseAds destroys both
 * requests, drops both views and resets the throttle.
 */
package app.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.analytics.LogUtil;
import app.analytics.LockPrefs;
import app.util2.ImageUtils;
import def.ad.AdConfig2;
import def.ad.AdData;
import def.ad.AdError;
import def.adrequest.AdRequest;
import org.greenrobot.eventbus.EventBus;
import def.adlistener.AdLoadListener;
import def.adlist.AdItemList;
import def.events.AdRequestEvent;

import java.util.ArrayList;

import selravex.applockfinger.fingerprintapplock.R;

public abstract class BaseAdHolder {
    /**
     * Default minimum gap of 30 s between reload requests, used when the banner_load_interval
     * preference supplies no value.
     */
    private static final int BANNER_LOAD_INTERVAL_DEFAULT = 30 * 1000;
    private static final String TAG = "AdLog";
    /**
     * Start time of the last request in wall-clock milliseconds; 0 lets the next reloadAd pass the
     * throttle.
     */
    public long lastLoadTime;
    public View nativeAdView;
    public AdRequest nativeAd;

    /**
     * Pending pair: the view from the last successful load and the request that produced it or is
     * still loading, both waiting for showAd.
     */
    public View loadedView;
    public AdRequest loadingAd;

    public abstract ArrayList<AdConfig2> createLoaders(Activity activity);

    public abstract boolean isAdEnabled(Activity activity, int logTag);

    public abstract String getLogName(int logId);

    /**
     * Returns false for a null activity or container. When isAdEnabled fails, it also clears the
     * container. When nothing is cached, it resets lastLoadTime so the next reloadAd is not
     * throttled.
     */
    public boolean showAd(final Activity activity, final int logTag, final ViewGroup container, final int color) {
        if (activity == null || container == null) {
            return false;
        }
        if (!isAdEnabled(activity, logTag)) {
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            return false;
        }
        boolean hasCache = loadedView != null || nativeAdView != null;
        if (!hasCache) {
            lastLoadTime = 0;
            return false;
        }
        try {
            if (loadedView != null) {
                // The pending view replaces the shown one, but the old request is destroyed only
                // when a pending request exists to take its place.
                nativeAdView = loadedView;
                loadedView = null;
                if (loadingAd != null) {
                    if (nativeAd != null) {
                        nativeAd.destroy(activity);
                    }
                    nativeAd = loadingAd;
                    loadingAd = null;
                }
            }
            if (nativeAdView != null) {
                LogUtil.logTagged(TAG, String.format("%s, start destroyAdView", getLogName(logTag)));
                // The shown view is detached from its previous parent first, because addView
                // throws if the view still has a parent.
                clearAll();
                container.removeAllViews();
                container.addView(nativeAdView);
                // A color of -1 keeps the layout's own background.
                if (nativeAdView.findViewById(R.id.ad_native_layout) != null && color != -1) {
                    nativeAdView.findViewById(R.id.ad_native_layout).setBackgroundColor(color);
                }
                LogUtil.logTagged(TAG, String.format("%s, showAd success", getLogName(logTag)));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Empties whichever container holds the shown view, which removes that container's other
     * children too.
     */
    public void clearAll() {
        if (nativeAdView != null) {
            ViewGroup viewParent = (ViewGroup) nativeAdView.getParent();
            if (viewParent != null) {
                LogUtil.logTagged(TAG, String.format("%s, destroyAdView", "NativeBannerAd"));
                viewParent.removeAllViews();
            }
        }
    }

    public void releaseAds(Activity activity) {
        if (nativeAd != null) {
            nativeAd.destroy(activity);
            nativeAd = null;
        }
        if (loadingAd != null) {
            loadingAd.destroy(activity);
            loadingAd = null;
        }
        nativeAdView = null;
        loadedView = null;
        lastLoadTime = 0;
    }

    public synchronized void reloadAd(final Activity activity, final int logTag, final AdReadyListener readyListener) {
        if (activity == null) {
            return;
        } else if (!isAdEnabled(activity, logTag)) {
            return;
        } else if (loadedView != null) {
            LogUtil.logTagged(TAG, String.format("%s, reload return, has cache", getLogName(logTag)));
            return;
        } else if (loadingAd != null) {
            LogUtil.logTagged(TAG, String.format("%s, reload return, is loading", getLogName(logTag)));
            return;
        } else if (System.currentTimeMillis() - lastLoadTime < LockPrefs.getIntPrefNonNegative(activity, "banner_load_interval", BANNER_LOAD_INTERVAL_DEFAULT)) {
            LogUtil.logTagged(TAG, String.format("%s, reload return, not time:" + ImageUtils.formatDateYmd(lastLoadTime), getLogName(logTag)));
            return;
        }
        AdLoadListener listener = new AdLoadListener() {
            @Override
            public void onLoadComplete(Context context, AdData adData) {
                if (readyListener != null) {
                    readyListener.onReady();
                }
            }

            @Override
            public void onLoaded(Context context, View loadedView, AdData adData) {
                if (loadedView != null) {
                    LogUtil.logTagged(TAG, String.format("%s, reload success", getLogName(logTag)));
                    // loadingAd stays set, so further reloads stop at the cache check until showAd
                    // promotes both members of the pending pair.
                    BaseAdHolder.this.loadedView = loadedView;
                    EventBus.getDefault().post(new AdRequestEvent(logTag));
                }
            }

            @Override
            public void onFailed(AdError adError) {
                // Clearing the time and the request lets the next reloadAd try again at once
                // instead of waiting out the interval.
                BaseAdHolder.this.lastLoadTime = 0;
                loadingAd = null;
                if (adError != null) {
                    LogUtil.logTagged(TAG, String.format("%s, onAdLoadFailed:%s", getLogName(logTag), adError));
                }
            }
        };

        final AdItemList adItems = new AdItemList(listener);
        adItems.addAll(createLoaders(activity));
        // A non-null loadingAd blocks overlapping reloads until onFailed clears it or showAd
        // promotes it.
        loadingAd = new AdRequest();
        loadingAd.load(activity, adItems, true);
        lastLoadTime = System.currentTimeMillis();
        LogUtil.logTagged(TAG, String.format("%s, reload:%s", getLogName(logTag), ImageUtils.formatDateYmd(lastLoadTime)));
    }
}
