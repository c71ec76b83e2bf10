// Stand-in for Play Billing's internal iterables helper (zza = first element, or the default).
package com.google.android.gms.internal.play_billing;

import java.util.List;

public class ZZZBPC {
    public static Object zza(List items, Object defaultValue) {
        return items == null || items.isEmpty() ? defaultValue : items.get(0);
    }
}
