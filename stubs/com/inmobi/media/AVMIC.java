// Stand-in for an internal class of the InMobi SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.inmobi.media;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import java.util.Map;

public class AVMIC {
    public static void l(AVMIC target, Map<?, ?> values) { }
    public static void m(AVMIC target) { }
    public static void n(AVMIC target, Map<?, ?> values) { }
    public static void o(AVMIC target, byte[] data) { }
    public static void p(AVMIC target, InMobiAdRequestStatus status) { }
    public static void q(AVMIC target, IIMIC value) { }
    public static void r(AVMIC target) { }
    public static void s(AVMIC target) { }
    public static void t(AVMIC target, AdMetaInfo info) { }
    public static void w(AFMIC ad, AVMIC target, InMobiAdRequestStatus status) { }
}
