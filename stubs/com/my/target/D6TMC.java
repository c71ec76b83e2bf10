// Stand-in for an internal class of the myTarget (VK Ads) SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.my.target;

import android.view.View;

public class D6TMC {
    public static void b(D6TMC target, boolean hasChanged) { }
    public static void c(D6TMC target, View view) { }
}
