// Stand-in for myTarget's (VK Ads) native ad loader; only a merged holder's SDK case reaches it, and it does nothing.
package com.my.target.nativeads;

import com.my.target.A6TMC;
import com.my.target.LTMC;

public class NativeAdLoader {
    public static void a(NativeAdLoader loader, LTMC section, A6TMC banner, String url) { }
}
