// Stand-in for myTarget's (VK Ads) native banner ad: the SDK is not in this build, so every load ends in onNoAd.
package com.my.target.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

import com.my.target.nativeads.banners.NativeBanner;

public class NativeBannerAd {
    private NativeBannerAdListener listener;

    public NativeBannerAd(int slotId, Context context) {
    }

    public void setCachePolicy(int policy) {
    }

    public void setAdChoicesPlacement(int placement) {
    }

    public void setListener(NativeBannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always null, unlike the real ad after a load.
     */
    public NativeBanner getBanner() {
        return null;
    }

    /**
     * Registers nothing; the real ad tracks shows and clicks here.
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

    public interface NativeBannerAdListener {
        void onLoad(NativeBanner banner, NativeBannerAd ad);

        void onNoAd(String reason, NativeBannerAd ad);

        void onShow(NativeBannerAd ad);

        void onClick(NativeBannerAd ad);
    }
}
