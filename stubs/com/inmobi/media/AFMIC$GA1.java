// Stand-in for an internal class of the InMobi SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.inmobi.media;

import java.lang.ref.WeakReference;

public class AFMIC$GA1 {
    public static void c(AFMIC target, WeakReference<?> reference) { }
    public static void d(AFMIC target, WeakReference<?> reference) { }
}
