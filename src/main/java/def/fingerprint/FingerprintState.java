/*
 * Collects the device's fingerprint back-ends and forwards identification to the one in
 * selectedAuth. Each is…Supported method reports whether a back-end exists, and each has…Enrolled
 * method adds whether it holds a fingerprint, so enrolled implies supported. All fields are public
 * and filled from outside; nothing here chooses selectedAuth. release cancels the running
 * identification and then releases the vendor service.
 */
package def.fingerprint;

import android.content.Context;

import com.fingerprints.service.FingerprintManager;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

import app.dispatch.BundleSerializer;
import def.fingerprintauth.BaseFingerprintAuth;
import def.fingerprintcompat.AndroidFingerprintCompat;
import def.retry.RetryController;

/**
 * The fingerprint back-ends of the device (Android's API, Samsung Pass, a vendor service) and the
 * one chosen for identification; FingerprintAvailability fills it in.
 */
public class FingerprintState {
    public final Context context;
    /**
     * authenticate does nothing while this is false; cancel and release ignore it.
     */
    public boolean enabled;
    public BundleSerializer listener;
    public AndroidFingerprintCompat fingerprintCompat;
    public SpassFingerprint spassFingerprint;
    public Spass spass;
    public FingerprintManager fingerprintManager;
    /**
     * Fingerprint ids from the vendor service; a non-empty array counts as enrolled.
     */
    public int[] fingerprintIds;
    /** The back-end that identifies; null when none has a fingerprint. */
    public BaseFingerprintAuth selectedAuth;

    public FingerprintState(Context context) {
        this.context = context;
    }

    public boolean isAndroidSupported() {
        return fingerprintCompat != null && fingerprintCompat.isHardwareDetected();
    }

    public boolean hasAndroidEnrolled() {
        return isAndroidSupported() && fingerprintCompat.hasEnrolledFingerprints();
    }

    public boolean isSamsungSupported() {
        // Any Throwable from the Samsung SDK, Errors included, counts as unsupported instead of
        // propagating.
        try {
            return spass != null && spass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
        } catch (Throwable e) {
            return false;
        }
    }

    public boolean hasSamsungEnrolled() {
        try {
            return isSamsungSupported() && spassFingerprint != null && spassFingerprint.hasRegisteredFinger();
        } catch (Throwable e) {
            return false;
        }
    }

    public boolean isFingerprintsServiceSupported() {
        return fingerprintManager != null;
    }

    public boolean hasFingerprintsServiceEnrolled() {
        return isFingerprintsServiceSupported() && fingerprintIds != null && fingerprintIds.length > 0;
    }

    /** Starts identification with the chosen back-end; without one the listener hears nothing. */
    public void authenticate(int maxAvailableTimes, RetryController.RetryListener retryListener) {
        // Both conditions must hold; otherwise the call returns and the retry listener is never
        // called.
        if (enabled && selectedAuth != null) {
            selectedAuth.authenticate(maxAvailableTimes, retryListener);
        }
    }

    /**
     * Same as authenticate, under a second name.
     */
    public void startAuthenticate(int maxAvailableTimes, RetryController.RetryListener retryListener) {
        authenticate(maxAvailableTimes, retryListener);
    }

    public void cancel() {
        if (selectedAuth != null) {
            selectedAuth.cancel();
        }
    }

    /** Stops identification and lets go of the back-ends. */
    public void release() {
        // Cancels first so the active back-end stops before the vendor service is released. The
        // Android and Samsung objects are left as they are.
        cancel();
        if (fingerprintManager != null) {
            fingerprintManager.release();
        }
    }
}
