/*
 * Adapts a vendor fingerprint service to BaseFingerprintAuth, but start never begins a scan. It
 * only reports back-end 2 as finished without success, and only to a listener that is set. cancel
 * releases the manager the constructor was given.
 */
package def.fingerprintauth;

import com.fingerprints.service.FingerprintManager;

import app.dispatch.BundleSerializer;

/** Identification through a vendor fingerprint service (back-end 2). */
public class FingerprintsServiceAuth extends BaseFingerprintAuth {
    public final FingerprintManager fingerprintManager;

    public FingerprintsServiceAuth(BundleSerializer logger, FingerprintManager fingerprintManager) {
        super(logger);
        this.fingerprintManager = fingerprintManager;
    }

    /** The service offers no identification here: it cannot start. */
    @Override
    protected void start() {
        // With no listener set, the failed start is reported to no one and nothing else happens.
        if (listener != null) listener.onFinish(2, false);
    }

    @Override
    public void cancel() {
        fingerprintManager.release();
    }
}
