/*
 * Decides whether fingerprint unlock can be offered and builds the FingerprintState it relies on.
 * createFingerprintState tries the Android fingerprint API, the Samsung Pass SDK and the
 * Fingerprints service in turn, each guarded so that a failure leaves the others intact. The check
 * methods then ask that state whether any back-end is supported or has a fingerprint enrolled.
 * isFingerprintUsable combines this with the USE_FINGERPRINT permission, LockConfig's debug flags
 * and a secure keyguard.
 */
package app.analytics;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.fingerprints.service.FingerprintManager;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

import androidx.core.content.PermissionChecker;
import app.dispatch.BundleSerializer;
import def.fingerprint.FingerprintState;
import def.fingerprintauth.AndroidFingerprintAuth;
import def.fingerprintauth.FingerprintsServiceAuth;
import def.fingerprintauth.SamsungFingerprintAuth;
import def.fingerprintcompat.AndroidFingerprintCompat;

public class FingerprintAvailability {

    /**
     * All four must hold: the USE_FINGERPRINT permission, support not disabled by debug settings,
     * an enrolled fingerprint on some back-end, and a secure keyguard.
     */
    public static boolean isFingerprintUsable(Context context, FingerprintState fpState) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        boolean isMissingUsePermission =
                PermissionChecker.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED;

        return !isMissingUsePermission && isFingerprintEnabled(context, fpState) && hasAnyFingerprintApi(fpState)
                && keyguardManager.isKeyguardSecure();
    }

    /**
     * Each later back-end that is supported and enrolled overwrites selectedAuth, so the
     * Fingerprints service wins over Samsung, and Samsung over the Android API.
     */
    public static FingerprintState createFingerprintState(Context context) {
        FingerprintState fpState = new FingerprintState(context);
        fpState.enabled = true;
        fpState.listener = BundleSerializer.instance;

        // Android fingerprint API
        try {
            fpState.fingerprintCompat = new AndroidFingerprintCompat(context.getApplicationContext());
            AndroidFingerprintAuth androidAuth = new AndroidFingerprintAuth(fpState.listener, fpState.enabled, fpState.fingerprintCompat);
            if (fpState.isAndroidSupported() && fpState.hasAndroidEnrolled()) {
                fpState.selectedAuth = androidAuth;
            }
        } catch (Exception e) {
        }

        // Samsung Pass SDK
        try {
            fpState.spassFingerprint = new SpassFingerprint(fpState.context);
            SamsungFingerprintAuth samsungAuth = new SamsungFingerprintAuth(fpState.listener, fpState.spassFingerprint);
            fpState.spass = new Spass();
            fpState.spass.initialize(fpState.context);
            if (fpState.isSamsungSupported() && fpState.hasSamsungEnrolled()) {
                fpState.selectedAuth = samsungAuth;
            }
        } catch (Throwable th) {
        }

        // Fingerprints service
        try {
            fpState.fingerprintManager = FingerprintManager.open();
            if (fpState.fingerprintManager != null) {
                fpState.fingerprintIds = fpState.fingerprintManager.getIds();
                FingerprintsServiceAuth serviceAuth = new FingerprintsServiceAuth(fpState.listener, fpState.fingerprintManager);
                if (fpState.isFingerprintsServiceSupported() && fpState.hasFingerprintsServiceEnrolled()) {
                    fpState.selectedAuth = serviceAuth;
                }
            }
        } catch (Exception e2) {
        }
        return fpState;
    }

    /**
     * True when any one back-end has a fingerprint enrolled.
     */
    public static boolean hasAnyFingerprintApi(FingerprintState fpState) {
        return fpState.hasAndroidEnrolled() || fpState.hasSamsungEnrolled() || fpState.hasFingerprintsServiceEnrolled();
    }

    /**
     * Outside debug mode this equals hardware support; in debug mode, debugNotSupportFingerprint
     * can force false even on supported devices.
     */
    public static boolean isFingerprintEnabled(Context context, FingerprintState fpState) {
        boolean hasSupport = hasFingerprintSupport(fpState);
        if (!hasSupport) {
            return false;
        }
        if (!LockConfig.getInstance(context).debugMode) {
            return hasSupport;
        }
        return !LockConfig.getInstance(context).debugNotSupportFingerprint;
    }


    /**
     * Supported when any back-end reports support; any exception from the checks counts as no
     * support.
     */
    public static boolean hasFingerprintSupport(FingerprintState fpState) {
        try {
            if (!fpState.isAndroidSupported() && !fpState.isSamsungSupported()) {
                if (!fpState.isFingerprintsServiceSupported()) {
                    return false;
                }
            }
            return true;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    /** A fingerprint back-end with a fingerprint enrolled. */
    public static boolean isAvailable(FingerprintState fpState) {
        // A null state counts as not available.
        return fpState != null && hasAnyFingerprintApi(fpState);
    }

    public static boolean hasFingerprintHardware(FingerprintState fpState) {
        return fpState != null && hasFingerprintSupport(fpState);
    }

    /**
     * The context is not used; the answer comes from the state alone.
     */
    public static boolean isHardwareDetected(Context context, FingerprintState fpState) {
        return hasFingerprintHardware(fpState);
    }
}
