// Stand-in for AdMob SDK internals (zzg = log an error; AAIC = a marker type a Parcelable constructor takes).
package com.google.android.gms.internal.ads;

public class AAIC {
}
