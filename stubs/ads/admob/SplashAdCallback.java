// Stand-in for the AdMob adapter's init/splash callback.
package ads.admob;

public interface SplashAdCallback {
    void onInitFinished(boolean result);
}
