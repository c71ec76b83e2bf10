// Stand-in for the ad-mediation SDK's request, which walks the configured networks in turn: no ad network is
// in this build, so every request ends in onAdFailed ("no ad"), posted to the main thread; nothing is ever loaded.
package def.adrequest;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.ads.loader.AdLoader;
import app.ads.loader.InterstitialAdLoader;
import def.ad.AdConfig2;
import def.ad.AdError;
import def.adformat.AdKind;
import def.adlist.AdItemList;
import def.adlistener.AdListener;
import def.listener.AdListenerHolder;
import def.support.AdUnit;

public class AdRequest {
    public InterstitialAdLoader loader;
    public AdLoader adapter;
    public AdListener listener;
    public AdListenerHolder adListener;
    public Object readyCallback;
    public Activity activity;
    public AdItemList adItemList;
    public AdItemList requestList;
    public int index;
    public boolean active;
    public String tag;
    public AdKind kind;
    public String executorId;
    public AdUnit unit;

    public AdRequest() {
    }

    /** A network entry as the mediation list builders make it. */
    public AdRequest(AdKind kind, String executorId, AdUnit unit) {
        this.kind = kind;
        this.executorId = executorId;
        this.unit = unit;
    }

    public void load(Activity activity, AdItemList list, boolean preload) {
        this.activity = activity;
        this.adItemList = list;
        this.adListener = list.listener;
        this.index = 0;
        this.active = true;
        loadAdapter(nextAdapter());
    }

    /** The next network entry to try, or null when none is left. */
    public AdConfig2 nextAdapter() {
        AdItemList list = requestList != null ? requestList : adItemList;
        return list != null && index < list.size() ? list.get(index++) : null;
    }

    /** No network can load here: the request fails, once, unless it was destroyed first. */
    public void loadAdapter(AdConfig2 config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!active) {
                return;
            }
            active = false;
            AdListenerHolder target = listener != null ? listener : adListener;
            if (target != null) {
                target.onAdFailed(new AdError("no ad: no ad network is available"));
            }
        });
    }

    public void destroy(Activity activity) {
        active = false;
        listener = null;
        adListener = null;
        readyCallback = null;
        this.activity = null;
    }
}
