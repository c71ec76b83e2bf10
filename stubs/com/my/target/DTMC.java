// Stand-in for an internal class of the myTarget (VK Ads) SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.my.target;

import android.view.View;

public class DTMC {
    public static void a(DTMC target, View view) { }
}
