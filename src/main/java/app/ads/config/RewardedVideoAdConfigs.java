/*
 * Static helpers that hand back a rewarded video ad's load and show config builders, each a direct
 * call on the given RewardedVideoAdApi.
 */
package app.ads.config;

import com.facebook.ads.Ad;
import com.facebook.ads.FullScreenAd;
import com.facebook.ads.internal.api.RewardedVideoAdApi;

public final class RewardedVideoAdConfigs {
  public static Ad.LoadConfigBuilder loadConfig(RewardedVideoAdApi api) {
    return api.buildLoadAdConfig_2();
  }

  public static FullScreenAd.ShowConfigBuilder showConfig(RewardedVideoAdApi api) {
    return api.buildShowAdConfig_2();
  }
}
