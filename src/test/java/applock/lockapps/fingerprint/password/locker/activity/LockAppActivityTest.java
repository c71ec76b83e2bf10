/*
 * Drives the self-lock screen, which is LockAppActivity opened with the "intent_myself" extra,
 * under Robolectric. Each test builds the activity, types digits by clicking the keypad child
 * whose text is that digit, and then checks whether the screen finished, what it started, or what
 * it stored. setUp rebuilds the LockConfig and CountdownManager singletons and stores PIN "1234"
 * with password type 1, so every test starts with a known PIN and no countdown running. The nested
 * shadow turns app.signature3's verifySignature into a no-op for this screen.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.analytics.CountdownManager;
import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import app.dialog.security.SecurityQuestionDialog;
import def.model.SecurityQuestion;
import applock.lockapps.fingerprint.password.locker.R;
import applock.lockapps.fingerprint.password.locker.base.LockApplication;
import applock.lockapps.fingerprint.password.locker.view.NumberPickerView;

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

import testsupport.BehindSignatureChecks;

/** The self-lock screen (behind its signature checks) takes the stored PIN and opens Home. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.signature3"}, shadows = {LockAppActivityTest.ShadowSelfLockVerifier.class})
public class LockAppActivityTest extends BehindSignatureChecks {

    /** The self-lock screen's second check (app.signature3) is passed the same way as the others. */
    @Implements(className = "app.signature3.SignatureVerifier")
    public static class ShadowSelfLockVerifier {
        /**
         * The empty body makes the check return at once. Robolectric substitutes it for the named
         * class only because that package is listed in instrumentedPackages on the test class.
         */
        @Implementation
        public static void verifySignature(Context context) {
        }
    }

    // Assigned again in every setUp, so each test gets the fresh application object.
    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        LockApplication.appContext = context;
        // Dropping sInstance makes the getInstance call below build a new config, so fields that a
        // previous test set in memory do not carry over.
        LockConfig.sInstance = null;
        // The running timer is cancelled before the instance is dropped; once dropped, it could no
        // longer be reached to stop it, and a lockout left by the six-wrong-PIN test would outlive
        // that test.
        CountdownManager.getInstance().cancelTimer();
        CountdownManager.instance = null;
        LockConfig config = LockConfig.getInstance(context);
        // Type 1 is the numeric keypad that enterPin drives. pinCode is then assigned directly on
        // the fresh config instead of going through a setter.
        config.setPasswordType(context, 1);
        config.pinCode = "1234";
    }

    // Clicks each digit of pin on the keypad, idling the main looper after every digit so the
    // screen handles one press before the next. A character with no matching key is silently
    // skipped, so a PIN with a letter in it types only its digits.
    static void enterPin(LockAppActivity activity, String pin) {
        // Runs whatever setup() left posted on the looper, so the keypad exists and is laid out
        // before the first click.
        shadowOf(Looper.getMainLooper()).idle();
        for (char digit : pin.toCharArray()) {
            for (int i = 0; i < activity.keyboardView.getChildCount(); i++) {
                View key = activity.keyboardView.getChildAt(i);
                if (key instanceof TextView && String.valueOf(digit).contentEquals(((TextView) key).getText())) {
                    key.performClick();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The assertions that follow the call see a wrong or right PIN only after this extra
        // simulated second, so any check the screen posts with a delay after the last digit has
        // already run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void selfLockTakesTheStoredPinAndOpensHome() {
        // Without this extra the activity is not the self-lock, and the Home and result paths
        // below do not apply.
        Intent intent = new Intent(context, LockAppActivity.class).putExtra("intent_myself", true);
        LockAppActivity activity = Robolectric.buildActivity(LockAppActivity.class, intent).setup().get();

        // One wrong four-digit entry counts as exactly one failure; the screen stays open, and
        // failCount goes from 0 to 1.
        enterPin(activity, "0000");
        assertFalse(activity.isFinishing());
        assertEquals(1, activity.failCount);

        enterPin(activity, "1234");
        assertTrue(activity.isFinishing());
        // getNextStartedActivity pops the oldest intent not yet read, so Home has to be the first
        // thing this activity started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theUnlockGoesWhereTheCallerAsked() {
        // The splash relaunches manage space through the self-lock: the stored PIN opens it with its extra.
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument asks launchSelf to carry the manage-space request; the intent it
        // starts from the splash is captured and then used to build the lock screen.
        LockAppActivity.launchSelf(splash, true);
        Intent relaunch = shadowOf(splash).getNextStartedActivity();
        evenClock();
        LockAppActivity activity = Robolectric.buildActivity(LockAppActivity.class, relaunch).setup().get();
        enterPin(activity, "1234");
        Intent next = shadowOf(activity).getNextStartedActivity();
        // After the right PIN the caller's destination wins over Home, and the extra
        // "extra_manage_space" is passed on to it.
        assertEquals(ManageSpaceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("extra_manage_space", false));
        assertTrue(activity.isFinishing());

        // The FAQ asks for the unlock only: RESULT_OK, and Home doesn't open.
        Intent fromFaq = new Intent(context, LockAppActivity.class).putExtra("intent_myself", true).putExtra("intent_from_faq", true);
        evenClock();
        activity = Robolectric.buildActivity(LockAppActivity.class, fromFaq).setup().get();
        enterPin(activity, "1234");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Drains every started intent and fails if any one of them is Home. The loop also passes
        // when nothing was started, so the RESULT_OK check above is what proves the unlock.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertFalse(HomeActivity.class.getName().equals(started.getComponent().getClassName()));
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sixWrongPinsDisableTheSelfLockKeypadForThirtySeconds() {
        Intent intent = new Intent(context, LockAppActivity.class).putExtra("intent_myself", true);
        // Unlike the other tests, this one also gives the window focus before typing.
        LockAppActivity activity = Robolectric.buildActivity(LockAppActivity.class, intent).setup().windowFocusChanged(true).get();
        // Six entries of "0000" give failCount 6, which starts the 30-second CountdownManager
        // timer and disables keyboardView.
        for (int i = 0; i < 6; i++) {
            enterPin(activity, "0000");
        }
        assertTrue(CountdownManager.getInstance().isRunning());
        assertFalse(activity.keyboardView.isEnabled());
        // During the lockout even the stored PIN is refused, and the screen stays open.
        enterPin(activity, "1234");
        assertFalse(activity.isFinishing());

        // 31 simulated seconds is one more than the 30-second lockout, so the timer has fired and
        // the keypad is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(activity.keyboardView.isEnabled());
        enterPin(activity, "1234");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRelockMenuSavesScreenOffAndACustomTime() {
        Intent intent = new Intent(context, LockAppActivity.class).putExtra("intent_myself", true);
        LockAppActivity activity = Robolectric.buildActivity(LockAppActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.relock_icon).performClick();
        // The after-screen-off choice is stored as lockMode -1.
        activity.relockPopup.afterScreenOffOption.performClick();
        // The 200 ms idle lets the popup's posted work run before the value is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Rebuilding the singleton rereads lockMode from the stored preferences, which proves the
        // choice was saved and not just set in memory.
        LockConfig.sInstance = null;
        assertEquals(-1, LockConfig.getInstance(context).lockMode);

        activity.findViewById(R.id.relock_icon).performClick();
        activity.relockPopup.customTimeOption.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((NumberPickerView) activity.relockTimeDialog.findViewById(R.id.npv_minute)).setValue(2);
        activity.relockTimeDialog.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LockConfig.sInstance = null;
        assertEquals(120, LockConfig.getInstance(context).lockMode);
    }

    @Test
    public void afterThreeWrongPinsTheSecurityAnswerOpensThePasswordReset() {
        // The question is stored as a JSON object whose key is the question's key and whose value
        // is the answer, under "set_security_question" in LockSharedPrefs.
        LockSharedPrefs.getInstance().putString(context, "set_security_question", "{\"" + SecurityQuestion.FAVORITE_COLOR.key + "\":\"blue\"}");
        Intent intent = new Intent(context, LockAppActivity.class).putExtra("intent_myself", true);
        LockAppActivity activity = Robolectric.buildActivity(LockAppActivity.class, intent).setup().get();
        enterPin(activity, "0000");
        enterPin(activity, "0000");
        // After two failures the forgot-password link is not yet visible; the third failure shows
        // it.
        assertFalse(activity.forgetPassword.getVisibility() == View.VISIBLE);
        enterPin(activity, "0000");
        assertEquals(View.VISIBLE, activity.forgetPassword.getVisibility());

        activity.forgetPassword.performClick();
        SecurityQuestionDialog dialog = activity.securityDialog;
        dialog.answerEdit.setText("red");
        dialog.confirmButton.performClick();
        // A wrong answer shows the tip in the dialog and leaves the lock screen open.
        assertEquals(View.VISIBLE, dialog.wrongAnswerTip.getVisibility());
        assertFalse(activity.isFinishing());

        dialog.answerEdit.setText("blue");
        dialog.confirmButton.performClick();
        Intent reset = shadowOf(activity).getNextStartedActivity();
        // Skips any other intents the activity started until it reaches the password-setup screen;
        // reset ends up null if none was started, and assertNotNull then fails.
        while (reset != null && !InitLockPasswordActivity.class.getName().equals(reset.getComponent().getClassName())) {
            reset = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(reset);
        assertTrue(reset.getBooleanExtra("is_reset_password", false));
        assertTrue(activity.isFinishing());
    }
}
