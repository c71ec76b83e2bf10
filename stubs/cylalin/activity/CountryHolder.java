// Stand-in for the ad-mediation SDK's network-list builders (the class also keeps the app's cached country code):
// no ad network is in this build, so every list comes back empty.
package cylalin.activity;

import android.app.Activity;

import java.util.ArrayList;

import app.dispatch.AdRequestConfig;
import def.ad.AdConfig2;
import def.adapter.AdapterLoader;
import def.admobbanner.AdmobBannerAd;
import def.adsize.AdSize;
import def.dimension.AdDimension;
import def.placement.AdPlacement;

public class CountryHolder {
    public static String countryCode;

    public static ArrayList<AdConfig2> buildAdConfigs(Activity activity, int layoutId, int rootLayoutId, String testAdId,
                                                      AdPlacement placement, AdSize size, Object... units) {
        return new ArrayList<>();
    }

    public static ArrayList<AdConfig2> buildAdList(Activity activity, int layoutId, String testAdId, AdPlacement placement,
                                                   AdDimension coverWidth, AdSize margin, AdmobBannerAd... units) {
        return new ArrayList<>();
    }

    public static ArrayList<AdConfig2> buildAdList(Activity activity, String testAdId, AdPlacement placement,
                                                   AdRequestConfig config, AdapterLoader... units) {
        return new ArrayList<>();
    }

    public static ArrayList<AdConfig2> buildNativeAdList(Activity activity, int layoutId, String testAdId, AdPlacement placement,
                                                         AdDimension coverWidth, AdSize height, AdmobBannerAd... units) {
        return new ArrayList<>();
    }
}
