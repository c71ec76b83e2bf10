// Stand-in for an internal class of the InMobi SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.inmobi.media;

import android.content.Context;

public class IUMIC {
    public static void i(Context context) { }
}
