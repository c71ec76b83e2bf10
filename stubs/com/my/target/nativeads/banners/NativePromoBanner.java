// Stand-in for myTarget's (VK Ads) native promo banner content; no ad ever loads, so none is made.
package com.my.target.nativeads.banners;

public class NativePromoBanner extends NativeBanner {
    /**
     * Always false here, unlike real video banners.
     */
    public boolean hasVideo() {
        return false;
    }
}
