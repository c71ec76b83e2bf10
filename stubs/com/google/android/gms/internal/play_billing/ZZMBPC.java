// Stand-in for Play Billing's internal precondition helper zzm (zzc = checkNotNull with a message).
package com.google.android.gms.internal.play_billing;

public class ZZMBPC {
    public static <T> T zzc(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
