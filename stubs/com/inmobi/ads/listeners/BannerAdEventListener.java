// Stand-in for the InMobi SDK's banner event listener.
package com.inmobi.ads.listeners;

import java.util.Map;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

public abstract class BannerAdEventListener {
    public void onAdClicked(Object banner, Map<Object, Object> params) {
    }

    public void onAdDismissed(InMobiBanner banner) {
    }

    public void onAdDisplayed(InMobiBanner banner) {
    }

    public void onAdFetchSuccessful(Object banner, AdMetaInfo info) {
    }

    public void onAdLoadFailed(Object banner, InMobiAdRequestStatus status) {
    }

    public void onAdLoadSucceeded(Object banner, AdMetaInfo info) {
    }

    public void onRewardsUnlocked(InMobiBanner banner, Map<Object, Object> rewards) {
    }

    public void onUserLeftApplication(InMobiBanner banner) {
    }
}
