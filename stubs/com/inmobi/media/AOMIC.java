// Stand-in for an internal class of the InMobi SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.inmobi.media;

import com.inmobi.ads.AdMetaInfo;

public class AOMIC {
    public static void A(AOMIC target) { }
    public static void x(AOMIC target, AdMetaInfo info) { }
}
