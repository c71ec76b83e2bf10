// Stand-in for an internal class of the myTarget (VK Ads) SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.my.target;

import android.content.Context;

public class G1TMC {
    public static void a(G1TMC target, Context context) { }
}
