// Stand-in for an internal class of the InMobi SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.inmobi.media;

import android.os.Handler;

public class BLMIC {
    public static void i(BKMIC target) { }
    public static class BB1 { public static void b(BKMIC target, Handler handler, BB1 value) { } }
}
