// Stand-in for AdMob's paid-event listener; the stand-in ads never call it.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
