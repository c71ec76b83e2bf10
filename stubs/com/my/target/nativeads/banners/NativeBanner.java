// Stand-in for myTarget's (VK Ads) native banner content; no ad ever loads, so none is made.
package com.my.target.nativeads.banners;

public class NativeBanner {
    /**
     * Null here; real banners carry text.
     */
    public String getTitle() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public String getCtaText() {
        return null;
    }
}
