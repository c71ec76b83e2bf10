// Stand-in for Play Billing's internal immutable list (zzk = copyOf).
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZZUBPC {
    public static List zzk(List items) {
        return Collections.unmodifiableList(new ArrayList(items));
    }
}
