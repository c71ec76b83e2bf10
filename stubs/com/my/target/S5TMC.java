// Stand-in for an internal class of the myTarget (VK Ads) SDK; only merged holders' SDK cases reach it, and it does nothing.
package com.my.target;

import android.widget.ProgressBar;

public class S5TMC {
    public static void a(S5TMC target, ProgressBar progressBar) { }
    public static void b(S5TMC target, KTMC value) { }
}
