// Stand-in for an internal class of the InMobi SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.inmobi.media;

import android.view.View;

public class DJMIC {
    public static void b(DJMIC target, View view) { }
}
