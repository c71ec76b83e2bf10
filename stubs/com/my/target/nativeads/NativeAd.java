// Stand-in for myTarget's (VK Ads) native ad: the SDK is not in this build, so every load ends in onNoAd.
package com.my.target.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

import com.my.target.A6TMC;
import com.my.target.nativeads.banners.NativePromoBanner;

public class NativeAd {
    private NativeAdListener listener;

    public NativeAd(int slotId, Context context) {
    }

    /** SDK-internal hook that a merged holder's myTarget case reaches; the stand-in has no ad to pass on. */
    public static void a(NativeAd nativeAd, A6TMC section, String url) {
    }

    public void setCachePolicy(int policy) {
    }

    public void setAdChoicesPlacement(int placement) {
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always null here; the real ad returns its banner after a load.
     */
    public NativePromoBanner getBanner() {
        return null;
    }

    /**
     * Does nothing; the real ad tracks shows and clicks on these views.
     */
    public void registerView(View view, List<View> clickableViews) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNoAd("no ad", this);
            }
        });
    }

    public interface NativeAdListener {
        void onLoad(NativePromoBanner banner, NativeAd ad);

        void onNoAd(String reason, NativeAd ad);

        void onShow(NativeAd ad);

        void onClick(NativeAd ad);

        void onVideoPlay(NativeAd ad);

        void onVideoPause(NativeAd ad);

        void onVideoComplete(NativeAd ad);
    }
}
