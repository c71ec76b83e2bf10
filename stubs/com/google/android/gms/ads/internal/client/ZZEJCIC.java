// Stand-in for AdMob's internal MobileAds client (b = getInstance; e = its lock and init, f = the ad-inspector service); AdMob is not in this build, so the inspector never opens.
package com.google.android.gms.ads.internal.client;

import android.content.Context;
import android.os.RemoteException;
import def.l8.PL8;

public class ZZEJCIC {
    public final Object e = new Object();
    public Object g;
    public final Service f = new Service();
    public static ZZEJCIC b() { return INSTANCE; }
    private static final ZZEJCIC INSTANCE = new ZZEJCIC();
    public void e(Context context) { }
    public static class Service { public void zzm(PL8 listener) throws RemoteException { throw new RemoteException("AdMob is not available"); } }
}
