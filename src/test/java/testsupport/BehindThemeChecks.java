// BehindSignatureChecks for the fake-icon and theme screens: test-only shadows for the four check holders they use besides the base's (the checks themselves stay as written).
package testsupport;

import android.content.Context;

import java.lang.reflect.Field;

import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Config(
        instrumentedPackages = {"app.security.check", "app.security2", "app.security3", "app.signature2"},
        shadows = {
                BehindThemeChecks.ShadowIntegrityCheck.class,
                BehindThemeChecks.ShadowSignatureHelper.class,
                BehindThemeChecks.ShadowAppSecurity.class,
                BehindThemeChecks.ShadowSignatureHolder.class})
public abstract class BehindThemeChecks extends BehindSignatureChecks {

    /** The holders whose random the inline checks of FakeIconActivity and ThemeActivity use. */
    static final String[] THEME_HOLDERS = {"app.security3.SignatureHelper", "app.security2.AppSecurity", "app.signature2.SignatureHolder"};

    @Before
    public void passThemeChecks() throws Exception {
        for (String holder : THEME_HOLDERS) {
            Field random = Class.forName(holder).getField("random");
            random.set(null, new EmptyPrefix());
        }
    }

    /** FakeIconActivity's second check runs inside the holder, like app.security.SignatureVerifier. */
    @Implements(className = "app.security.check.IntegrityCheck")
    public static class ShadowIntegrityCheck {
        @Implementation
        public static void verifySignature(Context context) {
        }
    }

    @Implements(className = "app.security3.SignatureHelper")
    public static class ShadowSignatureHelper {
        @Implementation public static String getCertificateHex(Context c) { return noCertificate(); }
        @Implementation public static Void onSignatureMismatch() { halted(); return null; }
    }

    @Implements(className = "app.security2.AppSecurity")
    public static class ShadowAppSecurity {
        @Implementation public static String getSignature(Context c) { return noCertificate(); }
        @Implementation public static void terminate() { halted(); }
    }

    @Implements(className = "app.signature2.SignatureHolder")
    public static class ShadowSignatureHolder {
        @Implementation public static String getSignature(Context c) { return noCertificate(); }
        @Implementation public static Void terminate() { halted(); return null; }
    }
}
