// Stand-in for an internal class of the InMobi SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.inmobi.media;

import java.lang.ref.WeakReference;

public class FOMIC {
    public static void e(WeakReference<?> reference) { }
}
