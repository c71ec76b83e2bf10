// Stand-in for the AdMob adapter's SDK entry (init, splash load, paid-event logging) and its network keys:
// AdMob is not in this build, so init completes with no network, no splash ad is ever ready and nothing is logged.
package ads.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdValue;

public class AdEventLogger {
    public static final String BANNER = "AdmobBanner";
    public static final String NATIVE_BANNER = "AdmobNativeBanner";
    public static final String NATIVE = "AdmobNative";
    public static final String INTERSTITIAL = "AdmobInterstitial";

    public static void initialize(Activity activity, boolean force, SplashAdCallback callback) {
        finish(callback, true);
    }

    public static void initAdMob(Activity activity, boolean force, SplashAdCallback callback) {
        finish(callback, true);
    }

    /** No splash ad is ever ready. */
    public static void loadSplashAd(Activity activity, boolean force, SplashAdCallback callback) {
        finish(callback, false);
    }

    public static void logPaidEvent(Context context, AdValue value, String adUnitId, String adapter, String format, String placement) {
    }

    private static void finish(SplashAdCallback callback, boolean result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onInitFinished(result);
            }
        });
    }
}
