// Stand-in for AdMob's paid-event value; no ad is ever paid for here, so none is made.
package com.google.android.gms.ads;

public class AdValue {
}
