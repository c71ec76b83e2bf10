// Stand-in for an internal class of the myTarget (VK Ads) SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.my.target;

import com.google.android.gms.appset.AppSetIdInfo;

public class WTMC {
    public static void a(WTMC target, int position, Z6TMC item, String identifier, AppSetIdInfo info) { }
}
