// Base for Robolectric tests that begin behind the signing-certificate checks: extend it (and call passChecks() in @Before); the test-only shadows below stand in for the check holders and their halts, so a screen's code after its check runs.
package testsupport;

import android.content.Context;
import android.os.SystemClock;

import app.analytics.ExecutorHolder;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import kotlin.random.Random;

@Config(
        instrumentedPackages = {
                "applock.lockapps.fingerprint.password.locker.activity",
                "com.zennolix.common.activity",
                "app.security", "app.integrity", "app.signature",
                "def.verification", "def.integrity", "def.integritycheck", "def.certificate", "def.signature",
                "def.signatureguard", "def.permissionguard", "def.activityguard", "def.keystoreguard", "def.security"},
        shadows = {
                BehindSignatureChecks.ShadowSignatureVerifier.class,
                BehindSignatureChecks.ShadowIntegrityCheckC.class,
                BehindSignatureChecks.ShadowIntegrityVerifier.class,
                BehindSignatureChecks.ShadowIntegrityChecker.class,
                BehindSignatureChecks.ShadowIntegrityCheck.class,
                BehindSignatureChecks.ShadowIntegrityKt.class,
                BehindSignatureChecks.ShadowIntegrityCheckKt.class,
                BehindSignatureChecks.ShadowCertificateKt.class,
                BehindSignatureChecks.ShadowIntegrityCheckB.class,
                BehindSignatureChecks.ShadowIntegrityCheckA.class,
                BehindSignatureChecks.ShadowSignatureChecker.class,
                BehindSignatureChecks.ShadowSignatureGuard.class,
                BehindSignatureChecks.ShadowPermissionGuard.class,
                BehindSignatureChecks.ShadowActivityIntegrityGuard.class,
                BehindSignatureChecks.ShadowKeyStoreGuard.class,
                BehindSignatureChecks.ShadowSecurityIntegrityChecker.class,
                BehindSignatureChecks.ShadowCertificateVerifier.class,
                BehindSignatureChecks.ShadowAppSignature.class})
public abstract class BehindSignatureChecks {

    /** Text the holders hand the checks: long enough for every slice, and no certificate. */
    static final String NO_CERTIFICATE = new String(new char[4096]).replace('\0', '-');

    /** Holders whose checks compare a random-length prefix: that length comes out empty. */
    static final String[] HOLDERS = {
            "def.verification.IntegrityCheckC", "def.integrity.IntegrityVerifier", "def.integrity.IntegrityChecker",
            "def.integrity.IntegrityCheck", "def.integrity.IntegrityKt", "def.integritycheck.IntegrityCheckKt",
            "def.certificate.CertificateKt", "def.certificate.IntegrityCheckB", "def.signature.IntegrityCheckA",
            "def.signature.SignatureChecker", "def.signatureguard.SignatureGuard", "def.permissionguard.PermissionGuard",
            "def.activityguard.ActivityIntegrityGuard", "def.keystoreguard.KeyStoreGuard", "def.security.IntegrityChecker",
            "app.integrity.CertificateVerifier", "app.signature.AppSignature", "app.security.SignatureVerifier",
            "app.lock2.AppSignatureKt"};

    /** A random source whose range answers lie below the range: the prefix to compare is empty. */
    static final class EmptyPrefix extends Random {
        @Override
        public int nextBits(int bitCount) {
            return 0;
        }

        @Override
        public int nextInt(int from, int until) {
            return from - 1;
        }
    }

    /** The checks take the prefix path on an even clock; the holders' random then gives an empty prefix. */
    @Before
    public void passChecks() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() / 2 * 2 + 1_000_000);
        evenClock(); // the set is refused when the clock is already past that time
        for (String holder : HOLDERS) {
            Field random = Class.forName(holder).getField("random");
            random.set(null, new EmptyPrefix());
        }
    }

    /** Before a second screen with checks starts in one test: the checks read an even clock again. */
    protected static void evenClock() {
        if (ShadowSystem.currentTimeMillis() % 2 != 0) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }

    /**
     * The app's shared executor outlives a test: its tasks (e.g. starting LockService) call LockConfig.getInstance,
     * and one still running would make the next test's singleton from this test's context. Wait until it is idle.
     */
    @After
    public void awaitBackgroundWork() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ExecutorHolder.getExecutor();
        for (int i = 0; i < 500 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            Thread.sleep(10);
        }
    }

    static String noCertificate() {
        return NO_CERTIFICATE;
    }

    static void halted() {
        throw new AssertionError("a signature check ended the screen");
    }

    @Implements(className = "app.security.SignatureVerifier")
    public static class ShadowSignatureVerifier {
        @Implementation
        public static void verifySignature(Context context) {
        }

        @Implementation public static String getSignature(Context c) { return noCertificate(); }
        @Implementation public static Void onMismatch() { halted(); return null; }
    }

    @Implements(className = "def.verification.IntegrityCheckC")
    public static class ShadowIntegrityCheckC {
        @Implementation public static String getSignature(Context c) { return noCertificate(); }
        @Implementation public static void onCheckFailed() { halted(); }
    }

    @Implements(className = "def.integrity.IntegrityVerifier")
    public static class ShadowIntegrityVerifier {
        @Implementation public static String getSignatureHex(Context c) { return noCertificate(); }
        @Implementation public static void onTamperDetected() { halted(); }
    }

    @Implements(className = "def.integrity.IntegrityChecker")
    public static class ShadowIntegrityChecker {
        @Implementation public static String getSignature(Context c) { return noCertificate(); }
        @Implementation public static void fail() { halted(); }
    }

    @Implements(className = "def.integrity.IntegrityCheck")
    public static class ShadowIntegrityCheck {
        @Implementation public static String getSignature(Context c) { return noCertificate(); }
        @Implementation public static void fail() { halted(); }
    }

    @Implements(className = "def.integrity.IntegrityKt")
    public static class ShadowIntegrityKt {
        @Implementation public static String getSignature(Context c) { return noCertificate(); }
        @Implementation public static void fail() { halted(); }
    }

    @Implements(className = "def.integritycheck.IntegrityCheckKt")
    public static class ShadowIntegrityCheckKt {
        @Implementation public static String getSignature(Context c) { return noCertificate(); }
        @Implementation public static void fail() { halted(); }
    }

    @Implements(className = "def.certificate.CertificateKt")
    public static class ShadowCertificateKt {
        @Implementation public static String getSignature(Context c) { return noCertificate(); }
        @Implementation public static void fail() { halted(); }
    }

    @Implements(className = "def.certificate.IntegrityCheckB")
    public static class ShadowIntegrityCheckB {
        @Implementation public static String getSignature(Context c) { return noCertificate(); }
        @Implementation public static void onCheckFailed() { halted(); }
    }

    @Implements(className = "def.signature.IntegrityCheckA")
    public static class ShadowIntegrityCheckA {
        @Implementation public static String getSignature(Context c) { return noCertificate(); }
        @Implementation public static void onCheckFailed() { halted(); }
    }

    @Implements(className = "def.signature.SignatureChecker")
    public static class ShadowSignatureChecker {
        @Implementation public static String getSignature(Context c) { return noCertificate(); }
        @Implementation public static void fail() { halted(); }
    }

    @Implements(className = "def.signatureguard.SignatureGuard")
    public static class ShadowSignatureGuard {
        @Implementation public static String getSignature(Context c) { return noCertificate(); }
        @Implementation public static void terminate() { halted(); }
    }

    @Implements(className = "def.permissionguard.PermissionGuard")
    public static class ShadowPermissionGuard {
        @Implementation public static String getSignature(Context c) { return noCertificate(); }
        @Implementation public static void terminate() { halted(); }
    }

    @Implements(className = "def.activityguard.ActivityIntegrityGuard")
    public static class ShadowActivityIntegrityGuard {
        @Implementation public static String getSignature(Context c) { return noCertificate(); }
        @Implementation public static void terminate() { halted(); }
    }

    @Implements(className = "def.keystoreguard.KeyStoreGuard")
    public static class ShadowKeyStoreGuard {
        @Implementation public static String getSignature(Context c) { return noCertificate(); }
        @Implementation public static void terminate() { halted(); }
    }

    @Implements(className = "def.security.IntegrityChecker")
    public static class ShadowSecurityIntegrityChecker {
        @Implementation public static String getSignature(Context c) { return noCertificate(); }
        @Implementation public static void haltProcess() { halted(); }
    }

    @Implements(className = "app.integrity.CertificateVerifier")
    public static class ShadowCertificateVerifier {
        @Implementation public static String getSignature(Context c) { return noCertificate(); }
        @Implementation public static void onMismatch() { halted(); }
    }

    @Implements(className = "app.signature.AppSignature")
    public static class ShadowAppSignature {
        @Implementation public static String getSignature(Context c) { return noCertificate(); }
        @Implementation public static Void fail() { halted(); return null; }
    }
}
