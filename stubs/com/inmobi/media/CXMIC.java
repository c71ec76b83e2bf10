// Stand-in for an internal class of the InMobi SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.inmobi.media;

public class CXMIC {
    public static void d(CXMIC target, String value) { }
    public static void g(CXMIC target) { }
    public static void j(CXMIC target, String value) { }
    public static void m(CXMIC target, String key, String value) { }
    public static void n(CXMIC target, String value) { }
    public static void p(CXMIC target) { }
}
