// Stand-in for an internal class of the InMobi SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.inmobi.media;

public class NMIC {
    public static void i(NMIC target) { }
    public static void j(NMIC target) { }
    public static void k(NMIC target) { }
    public static void l(NMIC target) { }
}
