// Stand-in for an internal class of the myTarget (VK Ads) SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.my.target;

import android.content.Context;

public class D2TMC {
    public static void a(D2TMC target, Context context) { }
    public interface AD1 { void a(boolean hasChanged); }
}
