/*
 * Receives a loaded native ad, stores it on the shared config and builds a banner view from two
 * layouts: the ad's own content layout wrapped in a NativeAdView, then placed into the root
 * LinearLayout of a container layout. The build runs while holding the config's monitor and turns
 * any throwable into a log entry, so a failure shows up only as a null view. The config's listener
 * then gets onAdRendered with the container, or onAdFailed. On success a paid-event listener is
 * attached that logs revenue against the config's ad unit and placement.
 */
package ads.admob;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.util2.ImageUtils;
import def.ad.AdError;
import def.ad.AdData;
import def.prefs.PrefsHelper;

import selravex.applockfinger.fingerprintapplock.R;

public class NativeBannerLoader implements NativeAd.OnNativeAdLoadedListener {

    /**
     * Shared state: this loader writes its nativeAd field and reads the layout ids, listener, ad
     * unit id and placement from it.
     */
    public final NativeBannerConfig config;
    public final Context context;
    public final Activity activity;

    public NativeBannerLoader(NativeBannerConfig config, Context context, Activity activity) {
        this.config = config;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        config.nativeAd = nativeAd;
        ImageUtils.getInstance().logMessage(
                context,
                "AdmobNativeBanner:onNativeAdLoaded"
        );

        int adLayoutId = config.adLayoutId;
        NativeAd loadedAd = config.nativeAd;
        // Stays null unless every build step succeeds, and that null is what selects onAdFailed
        // below.
        View adView = null;
        synchronized (config) {
            Context applicationContext = activity.getApplicationContext();
            try {
                // Inflated with no parent, so the layout params come from the addView call into
                // the NativeAdView.
                View adContent = LayoutInflater.from(activity).inflate(adLayoutId, null);
                // Ads whose text is blocked are not shown
                if (loadedAd != null && !PrefsHelper.containsBlockedWords(
                        applicationContext, loadedAd.getHeadline() + " " + loadedAd.getBody())) {
                    NativeAdView nativeAdView = new NativeAdView(applicationContext);
                    nativeAdView.addView(adContent, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // If the layout lacks one of these ids, findViewById returns null and the
                    // setText or image call below throws, which leaves adView null.
                    nativeAdView.setHeadlineView(adContent.findViewById(R.id.ad_title_textview));
                    nativeAdView.setBodyView(adContent.findViewById(R.id.ad_describe_textview));
                    nativeAdView.setCallToActionView(adContent.findViewById(R.id.ad_action_button));
                    nativeAdView.setIconView(adContent.findViewById(R.id.ad_icon_imageview));
                    ((TextView) nativeAdView.getHeadlineView()).setText(loadedAd.getHeadline());
                    ((TextView) nativeAdView.getBodyView()).setText(loadedAd.getBody());
                    ((TextView) nativeAdView.getCallToActionView()).setText(loadedAd.getCallToAction());
                    NativeAd.Image icon = loadedAd.getIcon();
                    // With no icon, the image view is hidden rather than left empty.
                    if (icon != null) {
                        ((ImageView) nativeAdView.getIconView()).setImageDrawable(icon.getDrawable());
                    } else {
                        ((ImageView) nativeAdView.getIconView()).setVisibility(View.GONE);
                    }
                    // Runs only after the headline, body, call-to-action and icon views are
                    // registered above.
                    nativeAdView.setNativeAd(loadedAd);
                    View container = LayoutInflater.from(activity).inflate(config.containerLayoutId, null);
                    ((LinearLayout) container.findViewById(R.id.ad_native_banner_root_linearLayout))
                            .addView(nativeAdView);
                    adView = container;
                }
            } catch (Throwable e) {
                // Any throwable, such as a failed cast or inflation, is logged here, and the
                // listener then receives onAdFailed.
                ImageUtils.getInstance().logThrowable(applicationContext, e);
            }
        }

        // With no listener, the built view is dropped and no paid-event listener is attached.
        if (config.listener != null) {
            if (adView != null) {
                config.listener.onAdRendered(
                        activity,
                        adView,
                        new AdData(
                                "A",
                                "NB",
                                config.adUnitId,
                                null
                        )
                );

                if (config.nativeAd != null) {
                    config.nativeAd.setOnPaidEventListener(new PaidEventListener());
                }
            } else {
                config.listener.onAdFailed(
                        context,
                        new AdError("AdmobNativeBanner:getAdView failed")
                );
            }
        }
    }

    private class PaidEventListener implements OnPaidEventListener {
        @Override
        public void onPaidEvent(AdValue adValue) {
            // An empty string is passed when the ad has no response info.
            AdEventLogger.logPaidEvent(
                    context,
                    adValue,
                    config.adUnitId,
                    config.nativeAd.getResponseInfo() != null ? config.nativeAd.getResponseInfo().a() : "",
                    "AdmobNativeBanner",
                    config.placement
            );
        }
    }
}
