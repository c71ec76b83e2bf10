// Stand-in for an Audience Network internal ad API (its config builders); the SDK is not in this build, so no such API object exists.
package com.facebook.ads.internal.api;

import com.facebook.ads.Ad;
import com.facebook.ads.FullScreenAd;

public interface RewardedVideoAdApi {
    Ad.LoadConfigBuilder buildLoadAdConfig_2();
    FullScreenAd.ShowConfigBuilder buildShowAdConfig_2();
}
