// Stand-in for an internal class of the myTarget (VK Ads) SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.my.target;

import android.content.Context;

public class E9TMC {
    public static void a(E9TMC target, String value) { }
    public static void b(E9TMC target, Context context) { }
}
