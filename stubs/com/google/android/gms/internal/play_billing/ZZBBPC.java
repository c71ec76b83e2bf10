// Stand-in for Play Billing's internal helper zzb (logging, buy-intent extras, response-code and message readers).
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

import def.q3.EQ3;

public class ZZBBPC {
    public static void zzo(String tag, String message) {
        Log.w(tag, message);
    }

    public static void zzp(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public static Bundle zzf(EQ3 params, boolean extraParams, boolean subscriptionsUpdate, boolean priceChange, String libraryVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("playBillingLibraryVersion", libraryVersion);
        return bundle;
    }

    /** The response code of a service answer (6, error, when it has none). */
    public static int zzb(Bundle bundle, String tag) {
        // A bundle without RESPONSE_CODE gives 6 here, while Play Billing's own helper treats a
        // missing code as 0 (OK).
        return bundle == null ? 6 : bundle.getInt("RESPONSE_CODE", 6);
    }

    public static String zzk(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }
}
