/*
 * Loads a myTarget native ad with media and turns it into the app's card view for the mediation
 * listener. load reads layout, AdChoices placement and a video ban flag from the config's extra
 * Bundle, creates a NativeAd for the parsed slot id and starts the fetch. In onLoad, video ads are
 * dropped when banned by that flag or by the ban_native_video preference, as are ads
 * PrefsHelper.wasShown reports as shown. Otherwise a view is inflated from layoutId and filled
 * with text, an SDK icon view and an SDK media view. It is then registered with the SDK and passed
 * to onAdRendered; a dropped ad ends in onAdFailed.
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

import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.factories.NativeViewsFactory;
import com.my.target.nativeads.views.IconAdView;
import com.my.target.nativeads.views.MediaAdView;

import app.util2.ImageUtils;
import def.ad.AdConfig2;
import def.ad.AdData;
import def.ad.AdError;
import app.ads.loader.AdLoader;
import app.ads.loader.BannerAdLoader;
import def.prefs.PrefsHelper;
import app.lock.support.ActivityTracker;

import java.util.ArrayList;
import java.util.List;

import selravex.applockfinger.fingerprintapplock.R;

public class VkNativeCardAdapter extends BannerAdLoader {

    /**
     * Set by load and cleared by destroy; onLoad's check of it under the lock is how a reset shows
     * up.
     */
    public NativeAd nativeAd;
    public String slotId;

    public ActivityTracker serverParams;

    /**
     * AdChoices placement for the SDK; 0 unless overridden by ad_choices_position.
     */
    public int adChoicesPosition = 0;
    /**
     * Card layout; it must hold every id onLoad looks up, including the cover image and the
     * ad_cover_mediaview LinearLayout.
     */
    public int layoutId = R.layout.ad_native_card;
    /**
     * Config-level video ban; the ban_native_video preference can ban video too, independent of
     * this field.
     */
    public boolean banVideo = false;

    @Override
    public synchronized void destroy(Activity activity) {
        try {
            if (nativeAd != null) {
                nativeAd.setListener(null);
                nativeAd = null;
            }
        } catch (Throwable e) {
            ImageUtils.getInstance().logThrowable(activity, e);
        }
    }

    @Override
    public String getTrackingName() {
        StringBuilder sb = new StringBuilder();
        sb.append("VKNativeCard@").append(takeLastFive(slotId));
        return sb.toString();
    }

    @Override
    public void load(final Activity activity, AdConfig2 adConfig2, AdLoader.AdListener listener) {
        ImageUtils.getInstance().logMessage(activity, "VKNativeCard:load");

        if (activity != null && adConfig2.params != null && listener != null) {
            VkPrivacy.applyConsent(activity);
            try {
                serverParams = (ActivityTracker) adConfig2.params;
                // Values persist across loads: with extra null nothing changes, and a Bundle
                // lacking ban_video keeps the current banVideo, while a missing layout_id or
                // ad_choices_position resets to its default.
                if (serverParams.extra != null) {
                    layoutId = ((Bundle) serverParams.extra).getInt("layout_id", R.layout.ad_native_card);
                    adChoicesPosition = ((Bundle) serverParams.extra).getInt("ad_choices_position", 0);
                    banVideo = ((Bundle) serverParams.extra).getBoolean("ban_video", banVideo);
                }

                slotId = (String) serverParams.data;
                // E.g. "112233" parses to 112233; non-numeric or non-String data throws and is
                // caught below.
                nativeAd = new NativeAd(Integer.parseInt(slotId), activity.getApplicationContext());
                nativeAd.setCachePolicy(0);
                nativeAd.setAdChoicesPlacement(adChoicesPosition);
                nativeAd.setListener(new NativeAd.NativeAdListener() {
                    @Override
                    public void onLoad(NativePromoBanner nativePromoBanner, NativeAd ad) {
                        View adViewGroup = null;
                        // Uses the same lock as destroy. A null nativeAd means the adapter was
                        // reset, and the load ends in onAdFailed.
                        synchronized (VkNativeCardAdapter.this) {
                            try {
                                if (nativeAd != null) {
                                    // getBanner supplies the video flag, text and call-to-action
                                    // used below.
                                    NativePromoBanner banner = nativeAd.getBanner();

                                    boolean isBannerVideo = banner.hasVideo();
                                    // Video is dropped only if the banner has video and a ban is
                                    // set: hasVideo true, banVideo false and preference 1 give
                                    // true, while hasVideo false gives false whatever the
                                    // settings.
                                    boolean needBanVideo = isBannerVideo
                                            && (banVideo || PrefsHelper.getInt(activity, "ban_native_video", 0) == 1);

                                    // Either filter leaves adViewGroup null, ending in onAdFailed;
                                    // the wasShown key joins title and description with no
                                    // separator.
                                    if (!needBanVideo
                                            && !PrefsHelper.wasShown(activity, banner.getTitle() + banner.getDescription())) {

                                        View adView = LayoutInflater.from(activity).inflate(layoutId, null);
                                        // the inflated view is delivered even if filling it in fails below
                                        adViewGroup = adView;
                                        TextView titleTextView = adView.findViewById(R.id.ad_title_textview);
                                        TextView descTextView = adView.findViewById(R.id.ad_describe_textview);
                                        Button btn = adView.findViewById(R.id.ad_action_button);

                                        ImageView iconImageView = adView.findViewById(R.id.ad_icon_imageview);
                                        // Static icon and cover images are hidden and their
                                        // containers shown, so the SDK's IconAdView and
                                        // MediaAdView fill those slots.
                                        iconImageView.setVisibility(View.GONE);
                                        LinearLayout iconContainer = adView.findViewById(R.id.ad_icon_container);
                                        iconContainer.setVisibility(View.VISIBLE);

                                        ImageView coverImageView = adView.findViewById(R.id.ad_cover_imageview);
                                        coverImageView.setVisibility(View.GONE);

                                        // Looked up as a LinearLayout, so the layout must declare
                                        // it as one or the assignment throws ClassCastException.
                                        LinearLayout mediaContainer = adView.findViewById(R.id.ad_cover_mediaview);
                                        mediaContainer.setVisibility(View.VISIBLE);

                                        titleTextView.setText(banner.getTitle());
                                        descTextView.setText(banner.getDescription());
                                        btn.setText(banner.getCtaText());

                                        IconAdView iconAdView = NativeViewsFactory.getIconAdView(activity);

                                        final Resources resources = activity.getResources();
                                        // Shares the native banner's icon size dimension for a
                                        // square icon.
                                        int iconSize = resources.getDimensionPixelSize(R.dimen.ad_native_banner_icon_size);

                                        final LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                                        iconContainer.addView(iconAdView, iconLayoutParams);

                                        MediaAdView mediaAdView = NativeViewsFactory.getMediaAdView(activity);
                                        // The media view gets the container's default layout
                                        // params, unlike the icon's explicit square size.
                                        mediaContainer.addView(mediaAdView);

                                        // Five views are registered: the four the native banner
                                        // uses plus the media view.
                                        List<View> views = new ArrayList<>();

                                        views.add(titleTextView);
                                        views.add(descTextView);
                                        views.add(btn);
                                        views.add(iconAdView);
                                        views.add(mediaAdView);

                                        nativeAd.registerView(adView, views);
                                    }
                                }
                            } catch (Throwable e) {
                                // Errors are only logged here; the listener then hears success if
                                // the inflate had already succeeded and failure otherwise.
                                ImageUtils.getInstance().logThrowable(activity, e);
                            }
                        }
                        // This runs outside the lock, so listener code never holds up destroy.
                        if (listener != null) {
                            if (adViewGroup != null) {
                                // The inflated card view itself is delivered, tagged NC with the
                                // slot id; there is no root wrapper.
                                listener.onAdRendered(activity, adViewGroup, new AdData("VK", "NC", slotId, null));
                                ImageUtils.getInstance().logMessage(activity, "VKNativeCard:onLoad");
                            } else {
                                listener.onAdFailed(activity, new AdError("VKNativeCard:getAdView failed"));
                            }
                        }
                    }

                    @Override
                    public void onNoAd(String s, NativeAd ad) {
                        // The SDK's reason string is carried into the AdError message.
                        ImageUtils.getInstance().logMessage(activity, "VKNativeCard:onError " + s);
                        if (listener != null) {
                            listener.onAdFailed(activity, new AdError("VKNativeCard:onError " + s));
                        }
                    }

                    @Override
                    public void onShow(NativeAd ad) {
                        ImageUtils.getInstance().logMessage(activity, "VKNativeCard:onShow");
                        if (listener != null) {
                            listener.onAdImpression(activity);
                        }
                    }

                    @Override
                    public void onClick(NativeAd ad) {
                        ImageUtils.getInstance().logMessage(activity, "VKNativeCard:onClick");
                        if (listener != null) {
                            listener.onAdClicked(activity);
                        }
                    }

                    @Override
                    public void onVideoPlay(NativeAd nativeAd) {
                        ImageUtils.getInstance().logMessage(activity, "VKNativeCard:onVideoPlay");
                    }

                    @Override
                    public void onVideoPause(NativeAd nativeAd) {
                        ImageUtils.getInstance().logMessage(activity, "VKNativeCard:onVideoPause");
                    }

                    @Override
                    public void onVideoComplete(NativeAd ad) {
                        ImageUtils.getInstance().logMessage(activity, "VKNativeCard:onVideoComplete");
                    }
                });
                nativeAd.load();
            } catch (Throwable e) {
                ImageUtils.getInstance().logThrowable(activity, e);
            }
        } else {
            // A null listener throws as a caller error; missing activity or params fail through
            // onAdFailed.
            if (listener == null) {
                throw new IllegalArgumentException("VKNativeCard:Please check MediationListener is right.");
            }
            listener.onAdFailed(activity, new AdError("VKNativeCard:Please check params is right."));
        }
    }
}
