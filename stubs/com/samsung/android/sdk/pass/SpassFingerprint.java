// Stand-in for the Samsung Pass SDK's fingerprint service: no fingerprints, identification never starts.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class SpassFingerprint {
    public SpassFingerprint(Context context) {
    }

    /**
     * False even with enrolled fingers.
     */
    public boolean hasRegisteredFinger() {
        return false;
    }

    public void cancelIdentify() {
    }
}
