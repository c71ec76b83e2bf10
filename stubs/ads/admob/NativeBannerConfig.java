// Stand-in for the AdMob adapter's native-banner loader state; AdMob is not in this build, so it never holds an ad.
package ads.admob;

import com.google.android.gms.ads.nativead.NativeAd;

import app.ads.loader.AdLoader;

public class NativeBannerConfig {
    public AdLoader.AdListener listener;
    public NativeAd nativeAd;
    public int adLayoutId;
    public int containerLayoutId;
    public String adUnitId;
    public String placement;
}
