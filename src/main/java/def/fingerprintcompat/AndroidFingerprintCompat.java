/*
 * Looks up the platform fingerprint service once, at construction, and answers capability
 * questions through it. Callers can therefore ask on any API level without their own version
 * checks.
 */
package def.fingerprintcompat;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

/** Android's FingerprintManager, where the platform has one (API 23+). */
public class AndroidFingerprintCompat {
    public final FingerprintManager manager;

    public AndroidFingerprintCompat(Context context) {
        // Below API 23 the service lookup is skipped, so manager stays null and both capability
        // checks return false.
        FingerprintManager fm = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fm = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        }
        manager = fm;
    }

    public boolean isHardwareDetected() {
        // A missing fingerprint permission shows up as SecurityException; it is read as "no
        // hardware" instead of being passed on.
        try {
            return manager != null && manager.isHardwareDetected();
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean hasEnrolledFingerprints() {
        try {
            return manager != null && manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Precondition: manager is non-null (API 23 and up), so callers check isHardwareDetected
     * first. No crypto object is used, flags are 0, and callbacks arrive on the main Looper.
     */
    public void authenticate(CancellationSignal cancel, FingerprintManager.AuthenticationCallback callback) {
        manager.authenticate(null, cancel, 0, callback, new Handler(Looper.getMainLooper()));
    }
}
