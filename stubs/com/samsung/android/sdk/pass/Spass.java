// Stand-in for the Samsung Pass SDK: not available on this device, so the app uses Android's fingerprint API.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class Spass {
    public static final int DEVICE_FINGERPRINT = 0;

    /** The SDK is not on this device. */
    public void initialize(Context context) throws UnsupportedOperationException {
        // Always throws, even where the real SDK would work.
        throw new UnsupportedOperationException("Samsung Pass is not available");
    }

    public boolean isFeatureEnabled(int feature) {
        return false;
    }
}
