// Stand-in for an internal class of the myTarget (VK Ads) SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.my.target;

import android.content.Context;

public class G2TMC {
    public static void e(G2TMC target, Y4TMC section, Context context) { }
}
