/*
 * Drives the lock setup screen through new-user, settings and reset modes, chosen by one boolean
 * extra. PINs go in through the keypad's digit keys and patterns through touch events on the
 * pattern view. Each test then checks what LockConfig and the "lock_sp" preferences hold, which
 * activity started next and whether the screen finished. The shadows below turn both signature
 * checks into no-ops. A @Before clears the settings singletons, and the main looper is idled after
 * every entry because the screen handles input after delays.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talvelor.gesture.core.component.PatternViewComponent;

import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import applock.lockapps.fingerprint.password.locker.R;
import testsupport.BehindSignatureChecks;

/**
 * The shadows listed here apply to every test in the class; "app.verify" is instrumented so
 * Robolectric can intercept its class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.verify"},
        shadows = {InitLockPasswordActivityTest.ShadowIntegrityCheck.class, InitLockPasswordActivityTest.ShadowSignatureChecker.class})
public class InitLockPasswordActivityTest extends BehindSignatureChecks {

    // Gives IntegrityCheck.verifySignature an empty body, so the call returns without doing
    // anything and the activity can start under the test runner.
    @Implements(className = "app.security.check.IntegrityCheck")
    public static class ShadowIntegrityCheck {
        @Implementation
        public static void verifySignature(Context context) {
        }
    }

    // Same empty replacement for SignatureChecker.verifySignature.
    @Implements(className = "app.verify.SignatureChecker")
    public static class ShadowSignatureChecker {
        @Implementation
        public static void verifySignature(Context context) {
        }
    }

    @Before
    public void freshSettings() {
        // Both singletons keep the previous test's application and its preferences otherwise.
        LockSharedPrefs.instance = null;
        LockConfig.sInstance = null;
    }

    // Sets the named extra, such as "is_init_new_user", "is_init_pattern" or "is_reset_password",
    // to true. It then runs the activity through create, start, resume and visible, so its views
    // are attached before any click.
    private InitLockPasswordActivity open(String extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InitLockPasswordActivity.class).putExtra(extra, true);
        return Robolectric.buildActivity(InitLockPasswordActivity.class, intent).setup().visible().get();
    }

    // Moves the main looper's clock forward by ms and runs everything due in that window; idle(0)
    // runs only what is already due.
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks the keypad's keys, then waits for the PIN to be taken. */
    private static void type(InitLockPasswordActivity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            // Each digit is matched against every keypad child's text, and a matching key is
            // clicked. A digit with no matching key is skipped without error, and the cast throws
            // if a child isn't a TextView.
            for (int i = 0; i < activity.keyboardLayout.getChildCount(); i++) {
                TextView key = (TextView) activity.keyboardLayout.getChildAt(i);
                if (key.getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                }
            }
            idle(0);
        }
        // draw ends with the same one-second idle, so each entry starts only after the previous
        // one has been handled.
        idle(1000);
    }

    /** Draws through the dots (0..8 from the top left) and lifts the finger. */
    private static void draw(InitLockPasswordActivity activity, int... dots) {
        PatternViewComponent view = activity.patternLockView;
        long t = SystemClock.uptimeMillis();
        // The loop runs dots.length + 1 times, and Math.min repeats the last dot for the final
        // pass. For 0,3,6,7,8 it sends DOWN at 0, MOVE at 3, 6, 7 and 8, then UP at 8. An empty
        // array would index -1 and throw.
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // dot % 3 gives the column and dot / 3 the row, so dot 7 is column 1, row 2. Every
            // event reuses time t as both down time and event time.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, view.centerX(dot % 3), view.centerY(dot / 3), 0));
        }
        idle(1000);
    }

    @Test
    public void aNewUsersPinTypedTwiceIsStoredAndTheAppsToLockComeNext() {
        InitLockPasswordActivity activity = open("is_init_new_user");
        // Switches the screen to the keypad before typing; the stored passwordType then reads 1
        // for a PIN, while the pattern test below reads 0.
        activity.findViewById(R.id.action_change_type).performClick();
        type(activity, "1234");
        type(activity, "1234");

        assertEquals("1234", LockConfig.getInstance(activity).pinCode);
        // Reading "pin_code" straight from "lock_sp" shows the PIN was written to preferences and
        // not only held in the config object.
        assertEquals("1234", activity.getSharedPreferences("lock_sp", Context.MODE_PRIVATE).getString("pin_code", null));
        assertEquals(1, LockConfig.getInstance(activity).passwordType);
        assertEquals(MultiLockAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPatternDrawnTwiceFromSettingsIsStoredAndReturnsOk() {
        InitLockPasswordActivity activity = open("is_init_pattern");
        draw(activity, 0, 3, 6, 7, 8);
        draw(activity, 0, 3, 6, 7, 8);

        // The stored pattern is the dot indices joined in drawing order: 0,3,6,7,8 becomes
        // "03678".
        assertEquals("03678", LockConfig.getInstance(activity).lockPattern);
        assertEquals("03678", activity.getSharedPreferences("lock_sp", Context.MODE_PRIVATE).getString("lock_pattern", null));
        assertEquals(0, LockConfig.getInstance(activity).passwordType);
        // In settings mode a finished pattern returns RESULT_OK to the caller instead of starting
        // another screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPatternOfFewerThanFourDotsIsNotTaken() {
        InitLockPasswordActivity activity = open("is_init_pattern");
        draw(activity, 0, 1, 2);
        draw(activity, 0, 1, 2);
        // Two three-dot drawings leave the screen open.
        assertFalse(activity.isFinishing());
        // Neither short drawing became the first one: a full pattern twice is still a first entry and its confirmation.
        draw(activity, 2, 4, 6, 7);
        draw(activity, 2, 4, 6, 7);
        assertEquals("2467", LockConfig.getInstance(activity).lockPattern);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondPinThatDiffersIsRejectedAndTheResetStartsOver() {
        // Seeds an existing PIN "0000" with lock type 1 before reset mode opens. freshSettings
        // cleared the singleton, so the activity reads this same instance.
        LockConfig config = LockConfig.getInstance(RuntimeEnvironment.getApplication());
        config.pinCode = "0000";
        config.setLockType(RuntimeEnvironment.getApplication(), 1);
        InitLockPasswordActivity activity = open("is_reset_password");
        type(activity, "1234");
        type(activity, "5678");
        // A different second entry shows pins_not_match and leaves the old "0000" in place.
        assertEquals(activity.getString(R.string.pins_not_match), activity.errorTip.getText().toString());
        assertEquals("0000", LockConfig.getInstance(activity).pinCode);

        // After a mismatch the next entry counts as a new first entry, so "5678" must be typed
        // twice more before it is stored.
        type(activity, "5678");
        type(activity, "5678");
        assertEquals("5678", LockConfig.getInstance(activity).pinCode);
        // The app's toast is its own layout (my_toast) with the text in toast_text.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals(activity.getString(R.string.password_reset_successfully), toast.getText().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewUserWithAnEnrolledFingerprintIsOfferedItFirst() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the permission and makes the shadowed services report hardware, one enrolled
        // fingerprint and a secure keyguard. All of this is set before open, because the layout's
        // visibility is checked right after setup.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);

        InitLockPasswordActivity activity = open("is_init_new_user");
        assertEquals(View.VISIBLE, activity.fingerprintLayout.getVisibility());
        // Confirming turns fingerprint unlock on in the config and hides the offer.
        activity.confirmButton.performClick();
        assertTrue(LockConfig.getInstance(activity).fingerprintEnabled);
        assertEquals(View.GONE, activity.fingerprintLayout.getVisibility());
    }
}
