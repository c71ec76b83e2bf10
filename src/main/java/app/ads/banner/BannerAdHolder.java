/*
 * Loads one banner view at a time and moves it into a container on request. loadAd starts an
 * AdRequest, kept in loadingLoader, and its callback stores the returned view in cachedView.
 * showAd promotes cachedView to shownView, swaps loadingLoader into activeLoader after destroying
 * the previous active one, and attaches shownView to the container. Subclasses supply the ad list,
 * the log name and the enabled check, all keyed by an int type. No new load starts while a view is
 * cached or a request is pending, so each successful loadAd must be followed by showAd before the
 * next load can begin.
 */
package app.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.analytics.LogUtil;
import app.analytics.LockPrefs;
import def.ad.AdConfig2;
import def.ad.AdData;
import def.ad.AdError;
import def.adrequest.AdRequest;
import def.adcallback.AdLoadCallback;
import def.adlist.AdItemList;

import java.util.ArrayList;

public abstract class BannerAdHolder {
    /**
     * Wall-clock milliseconds when the last request started. loadAd throttles on it, and a failed
     * load resets it to 0 so the next call is not held back.
     */
    public long lastLoadTime;
    /**
     * Request started by loadAd. It stays set after a successful load until showAd promotes it, so
     * it keeps blocking new loads until the cached view has been shown.
     */
    public AdRequest loadingLoader;
    /**
     * Request whose view is on screen; showAd destroys its adapter before replacing it with the
     * next one.
     */
    public AdRequest activeLoader;
    /**
     * View from the last load that has not been shown yet; while it is non-null, loadAd returns at
     * once.
     */
    public View cachedView;
    /**
     * View last attached by showAd. It is kept so it can be attached again, and hasAd counts it.
     */
    public View shownView;

    /**
     * Detaches shownView by removing every child of its current parent, not just this view.
     * Android's addView throws IllegalStateException for a view that still has a parent, so this
     * must run before the view is reused.
     */
    public void clearAll() {
        if (shownView != null) {
            ViewGroup parent = (ViewGroup) shownView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }

    /**
     * True when a fresh view is waiting or an earlier one can be attached again; showAd needs this
     * before attaching anything.
     */
    public boolean hasAd() {
        if (cachedView != null) return true;
        return shownView != null;
    }

    public abstract String getAdName(int type);

    public abstract ArrayList<AdConfig2> createAdList(Activity activity);

    public abstract boolean isAdEnabled(Activity activity, int type);

    /**
     * Synchronized so that two callers cannot both pass the loadingLoader check and start two
     * requests. It returns silently on a null activity, a disabled type, a cached view, a pending
     * request or the throttle, and the callback runs only after a request has actually started.
     */
    public synchronized void loadAd(Activity activity, int type, final LoadCallback callback) {
        if (activity == null || !isAdEnabled(activity, type)) {
            return;
        }
        if (cachedView != null) {
            LogUtil.logTagged("AdLog", String.format("%s, reload return, has cache", getAdName(type)));
            return;
        }

        if (loadingLoader != null) {
            LogUtil.logTagged("AdLog", String.format("%s, reload return, is loading", getAdName(type)));
            return;
        }
        // Example: with the default of 30000 ms, a call made 20000 ms after the last start returns
        // here, while a call at 31000 ms goes on.
        int interval = LockPrefs.getIntPrefNonNegative(activity, "banner_load_interval", 30 * 1000);//30秒
        if ((System.currentTimeMillis() - lastLoadTime) < interval) {
            LogUtil.logTagged("AdLog", String.format("%s, reload return, not time", getAdName(type)));
            return;
        }
        AdLoadCallback loadListener = new AdLoadCallback() {
            @Override
            public void onAdClicked(Context context, AdData baseAdView) {
            }

            @Override
            public void onAdLoaded(Context context, View bannerView, AdData baseAdView) {
                // Only a non-null view is cached and reported through onLoaded.
                if (bannerView != null) {
                    LogUtil.logTagged("AdLog", String.format("%s, reload success", getAdName(type)));
                    cachedView = bannerView;
                    if (callback != null) {
                        callback.onLoaded();
                    }
                }
            }

            @Override
            public void onAdLoadFailed(AdError adError) {
                // Zeroing lastLoadTime lets the next loadAd retry immediately, and clearing
                // loadingLoader below removes the pending-request block.
                lastLoadTime = 0;
                if (callback != null) {
                    callback.onFailed();
                }
                loadingLoader = null;
                if (adError != null) {
                    LogUtil.logTagged("AdLog", String.format("%s, onAdLoadFailed:%s", getAdName(type), adError));
                }
            }
        };
        AdItemList adConfigList = new AdItemList(loadListener);
        adConfigList.addAll(createAdList(activity));
        loadingLoader = new AdRequest();
        loadingLoader.load(activity, adConfigList, true);
        // The stamp marks when the request started, not when it finished, so the interval is
        // counted from the start.
        lastLoadTime = System.currentTimeMillis();
        LogUtil.logTagged("AdLog", String.format("%s, reload", getAdName(type)));
    }

    /**
     * Returns true only when a view ends up attached. A disabled type also empties the container
     * so that an old ad disappears. With no view cached or shown, it returns false and leaves the
     * container as it is. Any exception is printed and reported as false.
     */
    public boolean showAd(Activity activity, int type, ViewGroup adContainer) {
        if (activity == null || adContainer == null) {
            return false;
        }

        boolean enabled = isAdEnabled(activity, type);

        if (!enabled) {
            if (adContainer.getChildCount() > 0) {
                adContainer.removeAllViews();
            }
            return false;
        }

        if (!hasAd()) {
            return false;
        }

        try {
            // Promotes a fresh view. When none is cached, the earlier shownView is attached again
            // unchanged.
            if (cachedView != null) {
                shownView = cachedView;
                cachedView = null;
                // Before the new loader replaces the old one, destroy(activity) is called on
                // the old loader's adapter and its list and activity references are cleared.
                if (loadingLoader != null) {//更新loader
                    //释放旧数据
                    if (activeLoader != null) {
                        if (activeLoader.adapter != null) {
                            activeLoader.adapter.destroy(activity);
                        }
                        activeLoader.adItemList = null;
                        activeLoader.activity = null;
                    }
                    // The request that produced the displayed view becomes the active one. With
                    // both cachedView and loadingLoader now null, loadAd may start a new request
                    // once the interval has passed.
                    activeLoader = loadingLoader;
                    loadingLoader = null;
                }
            }

            if (shownView != null) {
                // shownView may still sit in a container from an earlier show, so it has to be
                // detached before addView.
                clearAll();
                adContainer.removeAllViews();
                adContainer.addView(shownView);
                LogUtil.logTagged("AdLog", String.format("%s, showAd success", getAdName(type)));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public interface LoadCallback {
        void onLoaded();

        void onFailed();
    }
}
