/*
 * Wraps an SDK fingerprint handle for BaseFingerprintAuth, though start never begins
 * identification. start reports back-end 1 as finished unsuccessfully, if a listener is set.
 * cancel asks the SDK to stop identifying.
 */
package def.fingerprintauth;

import com.samsung.android.sdk.pass.SpassFingerprint;

import app.dispatch.BundleSerializer;

/** Identification through the Samsung Pass SDK (back-end 1). */
public class SamsungFingerprintAuth extends BaseFingerprintAuth {
    public final SpassFingerprint spassFingerprint;

    public SamsungFingerprintAuth(BundleSerializer logger, SpassFingerprint spassFingerprint) {
        super(logger);
        this.spassFingerprint = spassFingerprint;
    }

    /** The SDK offers no identification here: it cannot start. */
    @Override
    protected void start() {
        if (listener != null) listener.onFinish(1, false);
    }

    @Override
    public void cancel() {
        spassFingerprint.cancelIdentify();
    }
}
