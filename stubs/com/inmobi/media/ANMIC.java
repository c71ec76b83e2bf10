// Stand-in for an internal class of the InMobi SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.inmobi.media;

import android.content.Context;

public class ANMIC {
    public static void a0(ANMIC target) { }
    public static void b0(ANMIC target, QMIC value, Context context) { }
    public static void g0(ANMIC target) { }
}
