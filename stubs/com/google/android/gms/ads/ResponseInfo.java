// Stand-in for AdMob's response info (a = the mediation adapter's class name); no ad ever loads, so none is made.
package com.google.android.gms.ads;

public class ResponseInfo {
    public String a() {
        return null;
    }
}
