/*
 * Shared load, cache, expiry and show logic for full-screen ads. Subclasses decide through
 * canShowAd when an ad may appear, and they record each successful show through saveShowTime.
 * loadAd builds a country-specific list of ad sources and wraps it in one AdRequest kept in
 * interstitialAd. The listener it registers stamps lastLoadTime on success or tears the request
 * down on failure. showAd later displays that request if isAdReady still accepts it, and it sets
 * hasShown so the next loadAd discards the used ad and requests a new one.
 */
package app.ads.banner;

import android.app.Activity;
import android.content.Context;

import cylalin.activity.CountryHolder;

import def.adapter.AdapterLoader;
import def.adlist.AdItemList;
import def.ad.AdData;
import def.ad.AdError;
import app.analytics.LockConfig;
import app.analytics.LockPrefs;
import app.analytics.LogUtil;
import app.analytics.UserAdInfo;
import app.dispatch.AdRequestConfig;
import app.imageloader.MemoryChecker;
import def.adlistener.AdListener;
import def.listener.AdListenerHolder;
import app.ads.loader.AdLoader;
import app.ads.loader.InterstitialAdLoader;
import def.placement.AdPlacement;
import def.adrequest.AdRequest;
import app.util2.ImageUtils;

import java.lang.ref.WeakReference;

public abstract class BaseInterstitialAd {

    /**
     * The single pending or loaded request; null means nothing is cached, so loadAd starts a new
     * request.
     */
    public AdRequest interstitialAd;
    /**
     * State listener from the latest showAd; destroy clears it.
     */
    public AdStateListener showCallback;
    /**
     * Time of the last successful load. A value of 0 turns off the age check in isAdReady, and it
     * is reset to 0 after every show result.
     */
    public long lastLoadTime;
    /**
     * Time loadAd last issued a request, used to abandon a request that has stayed pending for too
     * long.
     */
    public long lastRequestTime;
    /**
     * Set after a successful show so that the next loadAd throws the used ad away.
     */
    public boolean hasShown;
    /**
     * Start of the current two-second window in which further showAd calls are ignored.
     */
    public long lastShowAttemptTime;

    /**
     * Checked by both loadAd and showAd; returning false stops either one.
     */
    public abstract boolean canShowAd(Context context);

    /**
     * Receives the clock time of each successful show.
     */
    public abstract void saveShowTime(Context context, long time);

    /**
     * Destroys the loader and detaches the listener and activity from the request, then forgets
     * both the request and the show callback. When there is no request, only the callback is
     * cleared.
     */
    public void destroy(Activity activity) {
        LogUtil.logTagged("AdLog", "BaseFullAds destroy");
        if (interstitialAd != null) {
            if (interstitialAd.loader != null) {
                AdLoader loader = interstitialAd.loader;
                loader.destroy(activity);
            }
            interstitialAd.listener = null;
            interstitialAd.activity = null;
            interstitialAd = null;
        }
        showCallback = null;
    }

    /**
     * Ready means a request whose loader reports loaded and whose load is no older than
     * ad_full_expired_time, default 1,800,000 ms (30 minutes). An expired ad is destroyed as a
     * side effect: if it loaded at t and is checked at t + 31 minutes, the result is false and
     * interstitialAd becomes null.
     */
    public boolean isAdReady(Activity activity) {
        if (interstitialAd == null || interstitialAd.loader == null || !interstitialAd.loader.isLoaded()) {
            return false;
        }
        int expiredTime = LockPrefs.getIntPrefNonNegative(activity, "ad_full_expired_time", 1800000);
        if (lastLoadTime > 0 && System.currentTimeMillis() - lastLoadTime > expiredTime) {
            destroy(activity);
            return false;
        }
        return true;
    }

    /**
     * Starts a new request only when no usable one exists. LoadCallback.onFinished fires when that
     * request loads or fails.
     */
    public void loadAd(Activity activity, LoadCallback listener) {
        if (!canShowAd(activity)) {
            return;
        }
        boolean hasCachedAd;

        // A shown ad cannot be reused, so it is destroyed and a fresh request follows.
        if (hasShown) {
            destroy(activity);
            hasShown = false;
            hasCachedAd = false;
        } else {
            if (isAdReady(activity)) {
                hasCachedAd = true;
            } else if (lastRequestTime > 0 && System.currentTimeMillis() - lastRequestTime > LockPrefs.getIntPrefNonNegative(activity, "ad_request_expired_time", 1800000)) {
                destroy(activity);
                hasCachedAd = false;
            } else {
                // A non-null interstitialAd here is a request that is still loading, so loadAd
                // returns instead of starting a second one.
                hasCachedAd = interstitialAd != null;

            }
        }

        if (hasCachedAd) {
            LogUtil.logTagged("AdLog", "BaseFullAds, loadFullAd, hasAd return");
            return;
        }

        AdItemList requestList;
        requestList = new AdItemList(new AdListener() {
            @Override
            public void onAdLoaded(Context context, AdData adData) {
                lastLoadTime = System.currentTimeMillis();
                LogUtil.logTagged("AdLog", "BaseFullAds, onAdLoad:" + ImageUtils.formatDateYmd(lastLoadTime));
                if (listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void onAdFailed(AdError error) {
                if (error != null) {
                    LogUtil.logTagged("AdLog", "BaseFullAds, onAdLoadFailed:" + error);
                }
                // A failed request is dropped entirely, so the next loadAd starts over.
                destroy(activity);
                showCallback = null;
                if (listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void onAdClicked(Context context, AdData adData) {

            }

            @Override
            public void onAdClosed(Context context) {
                LogUtil.logTagged("AdLog", "SplashFullAd, onAdClosed");
                destroy(activity);
                if (showCallback != null) {
                    showCallback.onDismiss();
                    showCallback = null;
                }
            }
        });

        // The placement name depends on the country code (IR and YE share one) and on
        // shouldShowLikeDialog, which selects the NewUser placement. Each case adds three
        // AdapterLoader sources through CountryHolder.buildAdList.
        boolean shouldShowLikeDialog = LockConfig.getInstance(activity).shouldShowLikeDialog(activity);
        String testAdId = AdHelper.getTestAdId(activity, 2);
        String curCountry = ImageUtils.getCountryCode(activity);
        switch (curCountry) {
            case "IR":
            case "YE":
                requestList.addAll(shouldShowLikeDialog ?
                        CountryHolder.buildAdList(activity, testAdId, new AdPlacement("I_StartNewUser02_YL_YM", 1), new AdRequestConfig(true),
                                new AdapterLoader(activity, "YOUR_ADMOB_INTERSTITIAL_ID"),
                                new AdapterLoader(activity, "YOUR_ADMOB_INTERSTITIAL_ID"),
                                new AdapterLoader(activity, "YOUR_ADMOB_INTERSTITIAL_ID")) :
                        CountryHolder.buildAdList(activity, testAdId, new AdPlacement("I_Start02_YL_YM", 1), new AdRequestConfig(true),
                                new AdapterLoader(activity, "YOUR_ADMOB_INTERSTITIAL_ID"),
                                new AdapterLoader(activity, "YOUR_ADMOB_INTERSTITIAL_ID"),
                                new AdapterLoader(activity, "YOUR_ADMOB_INTERSTITIAL_ID")));
                break;
            case "DE":
                requestList.addAll(shouldShowLikeDialog ?
                        CountryHolder.buildAdList(activity, testAdId, new AdPlacement("I_StartNewUser02_DG", 1), new AdRequestConfig(true),
                                new AdapterLoader(activity, "YOUR_ADMOB_INTERSTITIAL_ID"),
                                new AdapterLoader(activity, "YOUR_ADMOB_INTERSTITIAL_ID"),
                                new AdapterLoader(activity, "YOUR_ADMOB_INTERSTITIAL_ID")) :
                        CountryHolder.buildAdList(activity, testAdId, new AdPlacement("I_Start02_DG", 1), new AdRequestConfig(true),
                                new AdapterLoader(activity, "YOUR_ADMOB_INTERSTITIAL_ID"),
                                new AdapterLoader(activity, "YOUR_ADMOB_INTERSTITIAL_ID"),
                                new AdapterLoader(activity, "YOUR_ADMOB_INTERSTITIAL_ID")));
                break;
            case "US":
                requestList.addAll(shouldShowLikeDialog ?
                        CountryHolder.buildAdList(activity, testAdId, new AdPlacement("I_StartNewUser02_MG", 1), new AdRequestConfig(true),
                                new AdapterLoader(activity, "YOUR_ADMOB_INTERSTITIAL_ID"),
                                new AdapterLoader(activity, "YOUR_ADMOB_INTERSTITIAL_ID"),
                                new AdapterLoader(activity, "YOUR_ADMOB_INTERSTITIAL_ID")) :
                        CountryHolder.buildAdList(activity, testAdId, new AdPlacement("I_Start02_MG", 1), new AdRequestConfig(true),
                                new AdapterLoader(activity, "YOUR_ADMOB_INTERSTITIAL_ID"),
                                new AdapterLoader(activity, "YOUR_ADMOB_INTERSTITIAL_ID"),
                                new AdapterLoader(activity, "YOUR_ADMOB_INTERSTITIAL_ID")));
                break;
            default:
                requestList.addAll(shouldShowLikeDialog ?
                        CountryHolder.buildAdList(activity, testAdId, new AdPlacement("I_StartNewUser02", 1), new AdRequestConfig(true),
                                new AdapterLoader(activity, "YOUR_ADMOB_INTERSTITIAL_ID"),
                                new AdapterLoader(activity, "YOUR_ADMOB_INTERSTITIAL_ID"),
                                new AdapterLoader(activity, "YOUR_ADMOB_INTERSTITIAL_ID")) :
                        CountryHolder.buildAdList(activity, testAdId, new AdPlacement("I_Start02", 1), new AdRequestConfig(true),
                                new AdapterLoader(activity, "YOUR_ADMOB_INTERSTITIAL_ID"),
                                new AdapterLoader(activity, "YOUR_ADMOB_INTERSTITIAL_ID"),
                                new AdapterLoader(activity, "YOUR_ADMOB_INTERSTITIAL_ID")));
                break;
        }

        AdRequest adRequest = new AdRequest();
        // interstitialAd is set before loading begins, so a repeated loadAd sees a pending request
        // instead of starting another.
        interstitialAd = adRequest;
        adRequest.activity = activity;
        Context applicationContext = activity.getApplicationContext();
        adRequest.active = true;
        adRequest.tag = "";
        AdListenerHolder adListener = requestList.listener;
        // The request list's listener must be an AdListener; otherwise an IllegalArgumentException
        // is thrown and no loading starts.
        if (adListener == null) {
            throw new IllegalArgumentException("InterstitialAD:requestList.getADListener() == null, please check.");
        }
        if (!(adListener instanceof AdListener)) {
            throw new IllegalArgumentException("InterstitialAD:requestList.getADListener() type error, please check.");
        }
        // index is reset to 0 before the request is asked for its next adapter to load.
        adRequest.index = 0;
        adRequest.listener = (AdListener) adListener;
        adRequest.requestList = requestList;
        // Under low memory, the failure is reported at once through the listener and no ad source
        // is contacted.
        if (MemoryChecker.getInstance().isLowMemory(applicationContext)) {
            AdError error = new AdError("Free RAM Low, can't load ads.");
            AdListenerHolder failedListener = adRequest.listener;
            if (failedListener != null) {
                failedListener.onAdFailed(error);
            }
            adRequest.listener = null;
            adRequest.activity = null;
        } else {
            adRequest.loadAdapter(adRequest.nextAdapter());
        }
        // lastRequestTime is stamped on both paths, including the low-memory failure.
        lastRequestTime = System.currentTimeMillis();
        LogUtil.logTagged("AdLog", "BaseFullAds, loadFullAd:" + ImageUtils.formatDateYmd(lastRequestTime));
    }

    /**
     * Displays the cached ad when showing is allowed and the ad is ready. If the ad is not ready,
     * nothing is shown and listener is never called.
     */
    public void showAd(Activity activity, AdStateListener listener) {
        // The show callback reaches the activity only through this weak reference.
        WeakReference<Activity> activityWr = new WeakReference<>(activity);
        // Ignore repeated show requests within two seconds.
        if (System.currentTimeMillis() > lastShowAttemptTime && System.currentTimeMillis() - lastShowAttemptTime < 2000) {
            return;
        }
        // The window starts even when later checks refuse the show. Requiring now >
        // lastShowAttemptTime lets a call through when the clock is behind the last attempt. For
        // example, with attempts at t and t + 1,500 ms the second is ignored, and one at t + 2,000
        // ms proceeds.
        lastShowAttemptTime = System.currentTimeMillis();

        // Premium users never see the ad; the call is only logged.
        if (activityWr.get() != null && !UserAdInfo.getInstance(activityWr.get()).isPremiumUser()) {
            if (!canShowAd(activityWr.get())) {
                LogUtil.logTagged("AdLog", "BaseFullAds, disableShow: time");
                return;
            }
            this.showCallback = listener;
            try {
                if (isAdReady(activityWr.get())) {
                    AdRequest adRequest = this.interstitialAd;
                    Activity showActivity = activityWr.get();
                    InterstitialAdLoader.ShowListener showListener = new InterstitialAdLoader.ShowListener() {
                        @Override
                        public void onShowResult(boolean result) {
                            // A successful show is recorded through saveShowTime and sets
                            // hasShown, so the next loadAd replaces the ad.
                            if (result) {
                                if (listener != null) {
                                    listener.onResult(true);
                                }
                                saveShowTime(activityWr.get(), System.currentTimeMillis());
                                hasShown = true;
                                LogUtil.logTagged("AdLog", "BaseFullAds, showSuccess:" + ImageUtils.formatDateYmd(System.currentTimeMillis()));
                            } else {
                                if (listener != null) {
                                    listener.onResult(false);
                                }
                                LogUtil.logTagged("AdLog", "BaseFullAds, showFail");
                            }
                            // Clearing lastLoadTime after either result stops isAdReady from
                            // expiring this ad by age.
                            lastLoadTime = 0;
                        }
                    };
                    InterstitialAdLoader loader = adRequest.loader;
                    if (loader != null && loader.isLoaded()) {
                        InterstitialAdLoader showLoader = adRequest.loader;
                        showLoader.showLoading = false;
                        showLoader.showDelay = 3000;
                        showLoader.show(showActivity, showListener);
                    } else {
                        // A loader that is missing or not loaded counts as a failed show, and the
                        // listener still receives false.
                        showListener.onShowResult(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.logTagged("AdLog", "BaseFullAds, disableShow: vip");

        }
    }

    /**
     * Told once when a request started by loadAd loads or fails; it is not called when loadAd
     * returns early.
     */
    public interface LoadCallback {

        void onFinished();
    }
}
