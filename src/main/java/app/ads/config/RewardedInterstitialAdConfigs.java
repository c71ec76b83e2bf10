/*
 * Static helpers that return a rewarded interstitial ad's load and show config builders, each
 * delegating straight to the given RewardedInterstitialAdApi.
 */
package app.ads.config;

import com.facebook.ads.Ad;
import com.facebook.ads.FullScreenAd;
import com.facebook.ads.internal.api.RewardedInterstitialAdApi;

public final class RewardedInterstitialAdConfigs {
  public static Ad.LoadConfigBuilder loadConfig(RewardedInterstitialAdApi api) {
    return api.buildLoadAdConfig_2();
  }

  public static FullScreenAd.ShowConfigBuilder showConfig(RewardedInterstitialAdApi api) {
    return api.buildShowAdConfig_2();
  }
}
