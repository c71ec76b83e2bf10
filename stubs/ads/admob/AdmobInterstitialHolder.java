// Stand-in for the AdMob adapter's interstitial loader state; AdMob is not in this build, so it never holds an ad.
package ads.admob;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ads.loader.AdLoader;

public class AdmobInterstitialHolder {
    public AdLoader.AdListener listener;
    public InterstitialAd interstitialAd;
    public String adUnitId;
    public String placement;
}
