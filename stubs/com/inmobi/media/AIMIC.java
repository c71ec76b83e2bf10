// Stand-in for an internal class of the InMobi SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.inmobi.media;

public class AIMIC {
    public static void b0(AIMIC target) { }
    public static void c0(AIMIC target) { }
    public static void d0(AIMIC target) { }
    public static void g0(AIMIC target) { }
}
