// Stand-in for an internal class of the InMobi SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.inmobi.media;

import com.inmobi.ads.AdMetaInfo;

public class ASMIC {
    public static void A(ASMIC target) { }
    public static void x(ASMIC target) { }
    public static void z(ASMIC target, AdMetaInfo info) { }
}
