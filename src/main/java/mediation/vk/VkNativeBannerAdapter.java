/*
 * Loads a myTarget native banner, builds the app's own ad view from it and hands that view to the
 * mediation listener. load reads layout and AdChoices overrides from the config's extra Bundle,
 * creates a NativeBannerAd for the parsed slot id and starts the fetch. In onLoad a content view
 * is inflated from layoutId and filled with title, description, call-to-action text and an SDK
 * icon view. That view is registered with the SDK, then wrapped in a root view from rootLayoutId.
 * An ad whose title and description PrefsHelper.wasShown reports as shown gets no view, and the
 * load ends in onAdFailed.
 */
package mediation.vk;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.target.nativeads.NativeBannerAd;
import com.my.target.nativeads.banners.NativeBanner;
import com.my.target.nativeads.factories.NativeViewsFactory;
import com.my.target.nativeads.views.IconAdView;

import app.util2.ImageUtils;
import def.ad.AdConfig2;
import def.ad.AdData;
import def.ad.AdError;
import app.ads.loader.AdLoader;
import app.ads.loader.RewardedAdLoader;
import def.prefs.PrefsHelper;
import app.lock.support.ActivityTracker;

import java.util.ArrayList;
import java.util.List;

import selravex.applockfinger.fingerprintapplock.R;

public class VkNativeBannerAdapter extends RewardedAdLoader {

    /**
     * Set by load and cleared by destroy; its null state is what onLoad checks to tell that the
     * adapter was torn down.
     */
    public NativeBannerAd nativeBannerAd;
    public String slotId;

    public ActivityTracker serverParams;

    /**
     * AdChoices placement handed to the SDK; 0 unless the extra Bundle's ad_choices_position says
     * otherwise.
     */
    public int adChoicesPosition = 0;
    /**
     * Content layout; it must hold every id onLoad looks up, or findViewById returns null, the
     * build throws and the load reports failure.
     */
    public int layoutId = R.layout.ad_native_banner;
    /**
     * Wrapper layout; it must hold ad_native_banner_root_linearLayout, which receives the content
     * view.
     */
    public int rootLayoutId = R.layout.ad_native_banner_root;

    @Override
    public synchronized void destroy(Activity activity) {
        try {
            if (nativeBannerAd != null) {
                nativeBannerAd.setListener(null);
                nativeBannerAd = null;
            }
        } catch (Throwable e) {
            ImageUtils.getInstance().logThrowable(activity, e);
        }
    }

    @Override
    public String getTrackingName() {
        StringBuilder sb = new StringBuilder();
        sb.append("VKNativeBanner@").append(takeLastFive(slotId));
        return sb.toString();
    }

    @Override
    public void load(final Activity activity, AdConfig2 adConfig2, AdLoader.AdListener listener) {
        ImageUtils.getInstance().logMessage(activity, "VKNativeBanner:load");

        if (activity != null && adConfig2.params != null && listener != null) {
            VkPrivacy.applyConsent(activity);
            try {
                serverParams = (ActivityTracker) adConfig2.params;
                // Overrides stick in the fields: a later load with no extra keeps the previous
                // values, while a Bundle lacking a key resets that field to its default.
                if (serverParams.extra != null) {
                    // extra must be a Bundle, or the cast throws.
                    layoutId = ((Bundle) serverParams.extra).getInt("layout_id", R.layout.ad_native_banner);
                    adChoicesPosition = ((Bundle) serverParams.extra).getInt("ad_choices_position", 0);
                    rootLayoutId = ((Bundle) serverParams.extra).getInt("root_layout_id", R.layout.ad_native_banner_root);
                }

                slotId = (String) serverParams.data;
                // E.g. "987654" parses to 987654; a non-numeric slot id throws before any SDK
                // object exists.
                nativeBannerAd = new NativeBannerAd(Integer.parseInt(slotId), activity.getApplicationContext());
                nativeBannerAd.setCachePolicy(1);
                nativeBannerAd.setAdChoicesPlacement(adChoicesPosition);
                nativeBannerAd.setListener(new NativeBannerAd.NativeBannerAdListener() {
                    @Override
                    public void onLoad(NativeBanner nativeBanner, NativeBannerAd ad) {
                        View adViewGroup = null;
                        // Uses the same lock as destroy. If destroy ran first,
                        // nativeBannerAd is null and no view is built.
                        synchronized (VkNativeBannerAdapter.this) {
                            try {
                                if (nativeBannerAd != null) {
                                    NativeBanner nativeAd = nativeBannerAd.getBanner();
                                    // The dedup key joins title and description with no separator,
                                    // e.g. "Sale" and "Today" give "SaleToday"; a shown ad leaves
                                    // adViewGroup null.
                                    boolean wasShown = PrefsHelper.wasShown(activity, nativeAd.getTitle() + nativeAd.getDescription());
                                    if (!wasShown) {

                                        View adView = LayoutInflater.from(activity).inflate(layoutId, null);
                                        TextView titleTextView = adView.findViewById(R.id.ad_title_textview);
                                        TextView descTextView = adView.findViewById(R.id.ad_describe_textview);
                                        Button btn = adView.findViewById(R.id.ad_action_button);

                                        ImageView iconImageView = adView.findViewById(R.id.ad_icon_imageview);
                                        // The layout's static icon is hidden and its container
                                        // shown, so the SDK's IconAdView takes the icon's place.
                                        iconImageView.setVisibility(View.GONE);
                                        LinearLayout iconContainer = adView.findViewById(R.id.ad_icon_container);
                                        iconContainer.setVisibility(View.VISIBLE);

                                        titleTextView.setText(nativeAd.getTitle());
                                        descTextView.setText(nativeAd.getDescription());
                                        btn.setText(nativeAd.getCtaText());

                                        IconAdView iconAdView = NativeViewsFactory.getIconAdView(activity);

                                        final Resources resources = activity.getResources();
                                        // Square icon, sized in pixels from the
                                        // ad_native_banner_icon_size dimension.
                                        int iconSize = resources.getDimensionPixelSize(R.dimen.ad_native_banner_icon_size);

                                        final LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                                        iconContainer.addView(iconAdView, iconLayoutParams);

                                        // Only these four children are registered with the content
                                        // view; other views in the layout are not passed to the
                                        // SDK.
                                        List<View> views = new ArrayList<>();

                                        views.add(titleTextView);
                                        views.add(descTextView);
                                        views.add(btn);
                                        views.add(iconAdView);

                                        // Registration uses the content view itself, before it is
                                        // nested in the root layout.
                                        nativeBannerAd.registerView(adView, views);

                                        // adViewGroup is first assigned here, so any failure in an
                                        // earlier step leaves it null and the load ends in
                                        // onAdFailed.
                                        adViewGroup = LayoutInflater.from(activity).inflate(rootLayoutId, null);
                                        LinearLayout rootLinearLayout = adViewGroup.findViewById(R.id.ad_native_banner_root_linearLayout);
                                        rootLinearLayout.addView(adView);
                                    }
                                }
                            } catch (Throwable e) {
                                ImageUtils.getInstance().logThrowable(activity, e);
                            }
                        }
                        // This runs outside the lock, so listener code never holds up destroy.
                        if (listener != null) {
                            if (adViewGroup != null) {
                                // The root view, not the content view, is what the listener
                                // receives, tagged NB with the slot id.
                                listener.onAdRendered(activity, adViewGroup, new AdData("VK", "NB", slotId, null));
                                ImageUtils.getInstance().logMessage(activity, "VKNativeBanner:onLoad");
                            } else {
                                listener.onAdFailed(activity, new AdError("VKNativeBanner:getAdView failed"));
                            }
                        }
                    }

                    @Override
                    public void onNoAd(String s, NativeBannerAd nativeBannerAd) {
                        // The SDK's reason string goes into both the log line and the AdError
                        // message.
                        ImageUtils.getInstance().logMessage(activity, "VKNativeBanner:onError " + s);
                        if (listener != null) {
                            listener.onAdFailed(activity, new AdError("VKNativeBanner:onError " + s));
                        }
                    }

                    @Override
                    public void onShow(NativeBannerAd nativeBannerAd) {
                        ImageUtils.getInstance().logMessage(activity, "VKNativeBanner:onShow");
                        if (listener != null) {
                            // onShow is forwarded as an impression and onClick as a click; neither
                            // depends on adViewGroup.
                            listener.onAdImpression(activity);
                        }
                    }

                    @Override
                    public void onClick(NativeBannerAd nativeBannerAd) {
                        ImageUtils.getInstance().logMessage(activity, "VKNativeBanner:onClick");
                        if (listener != null) {
                            listener.onAdClicked(activity);
                        }
                    }
                });
                nativeBannerAd.load();
            } catch (Throwable e) {
                ImageUtils.getInstance().logThrowable(activity, e);
            }
        } else {
            // A null listener throws as a caller error; missing activity or params fail through
            // onAdFailed.
            if (listener == null) {
                throw new IllegalArgumentException("VKNativeBanner:Please check MediationListener is right.");
            }
            listener.onAdFailed(activity, new AdError("VKNativeBanner:Please check params is right."));
        }
    }
}
