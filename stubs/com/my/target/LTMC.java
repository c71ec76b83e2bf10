// Stand-in for an internal class of the myTarget (VK Ads) SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.my.target;

import android.content.Context;

public class LTMC {
    public static void a(LTMC target, OTMC banner, String url) { }
    public static void c(LTMC target, Y4TMC section, Context context) { }
    public interface BL1 { void a(OTMC banner, String url); }
}
