// Stand-in for an internal class of the myTarget (VK Ads) SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.my.target;

import android.content.Context;

public class Y8TMC {
    public static void a(Y8TMC target, String value, Context context) { }
}
