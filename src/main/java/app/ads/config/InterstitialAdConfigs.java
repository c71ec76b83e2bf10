/*
 * Static helpers that return an interstitial ad's load and show config builders, each delegating
 * straight to the given InterstitialAdApi.
 */
package app.ads.config;

import com.facebook.ads.Ad;
import com.facebook.ads.FullScreenAd;
import com.facebook.ads.internal.api.InterstitialAdApi;

public final class InterstitialAdConfigs {
  public static Ad.LoadConfigBuilder loadConfig(InterstitialAdApi api) {
    return api.buildLoadAdConfig_2();
  }

  public static FullScreenAd.ShowConfigBuilder showConfig(InterstitialAdApi api) {
    return api.buildShowAdConfig_2();
  }
}
