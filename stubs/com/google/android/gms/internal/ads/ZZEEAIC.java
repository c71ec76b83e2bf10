// Stand-in for an AdMob SDK internal logger (zze = log a warning).
package com.google.android.gms.internal.ads;

public class ZZEEAIC {
    public static void zze(String tag, String message) { }
}
