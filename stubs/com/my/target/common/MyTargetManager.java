// Stand-in for myTarget's (VK Ads) SDK manager; only a merged holder's SDK case reaches it, and it does nothing.
package com.my.target.common;

import android.content.Context;

public class MyTargetManager {
    public static void a(Context context) { }
}
