/*
 * Drives Android's FingerprintManager through the compat wrapper and turns its callbacks into
 * calls on the retry listener that authenticate stored. Each start makes a fresh
 * CancellationSignal, because a cancelled signal stays cancelled. A wrong finger goes through
 * onNotMatch, which counts down the tries.
 */
package def.fingerprintauth;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import app.dispatch.BundleSerializer;
import def.fingerprintcompat.AndroidFingerprintCompat;

/** Identification through Android's FingerprintManager (back-end 0). */
public class AndroidFingerprintAuth extends BaseFingerprintAuth {
    /**
     * These equal Android's FINGERPRINT_ERROR_LOCKOUT and FINGERPRINT_ERROR_LOCKOUT_PERMANENT
     * codes and are compared as plain ints.
     */
    private static final int ERROR_LOCKOUT = 7;
    private static final int ERROR_LOCKOUT_PERMANENT = 9;

    public final boolean enabled;
    public final AndroidFingerprintCompat compat;
    private CancellationSignal cancellation;

    public AndroidFingerprintAuth(BundleSerializer logger, boolean enabled, AndroidFingerprintCompat compat) {
        super(logger);
        this.enabled = enabled;
        this.compat = compat;
    }

    @Override
    protected void start() {
        cancellation = new CancellationSignal();
        try {
            compat.authenticate(cancellation, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    // A match is reported through onGiveUp with code 0.
                    if (listener != null) listener.onGiveUp(0);
                }

                @Override
                public void onAuthenticationFailed() {
                    onNotMatch(0);
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // Cancellation errors, including those that cancel() causes, are dropped so
                    // that stopping isn't reported. Example: errorCode 7 gives onFinish(7, true),
                    // and errorCode 1 gives onFinish(1, false).
                    if (listener == null || errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) return;
                    listener.onFinish(errorCode, errorCode == ERROR_LOCKOUT || errorCode == ERROR_LOCKOUT_PERMANENT);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) listener.onSuccess();
        }
    }

    @Override
    public void cancel() {
        if (cancellation != null && !cancellation.isCanceled()) {
            cancellation.cancel();
        }
        // Cleared so that a second cancel does nothing until start runs again.
        cancellation = null;
    }
}
