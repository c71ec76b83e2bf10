/*
 * A thin wrapper that hands HomeActivity to the ad helpers. showBanner places the home banner in
 * the activity's adLayout, and showInterstitial asks AdHelper for a full-screen ad; neither keeps
 * any state here.
 */
package app.mireria;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;

import app.ads.banner.AdHelper;
import app.ads.banner.HomeBannerAds;

/** The home screen's ad slots: the banner under the list and the full-screen ad. */
public class HomeAdSlots {
    public final HomeActivity activity;

    public HomeAdSlots(HomeActivity activity) {
        this.activity = activity;
    }

    public void showBanner() {
        HomeBannerAds.getInstance().showHomeBanner(activity, activity.adLayout);
    }

    public void showInterstitial() {
        AdHelper.showFullAd(activity);
    }
}
