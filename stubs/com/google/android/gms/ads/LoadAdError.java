// Stand-in for AdMob's load error (a = code, b = message).
package com.google.android.gms.ads;

public class LoadAdError {
    public final int a;
    public final String b;

    public LoadAdError(int code, String message) {
        this.a = code;
        this.b = message;
    }
}
