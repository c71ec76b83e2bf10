// Stand-in for an internal class of the InMobi SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.inmobi.media;

public class AFMIC {
    public static void k(AFMIC target, QMIC value) { }
    public static void l(AFMIC target) { }
    public static void m(AFMIC target) { }
    public static void o(AFMIC target, IIMIC value) { }
    public static void p(AFMIC target, QMIC value) { }
}
