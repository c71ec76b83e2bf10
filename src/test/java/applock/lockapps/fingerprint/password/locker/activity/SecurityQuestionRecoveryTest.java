/*
 * Covers password recovery through a security question. One test sets the question in Settings and
 * then answers it in VerifySQActivity; another shows that the verify screen closes when no
 * question is stored; the last reaches the question dialog from the self-lock after three wrong
 * PINs. Answers are trimmed when stored and when compared, but the case must match. A blank answer
 * starts nothing, and either the confirm button or the keyboard's done action submits. nextStarted
 * finds the password-setup intent among other started screens.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import app.dialog.security.SecurityQuestionDialog;
import applock.lockapps.fingerprint.password.locker.R;
import applock.lockapps.fingerprint.password.locker.base.LockApplication;
import def.model.SecurityQuestion;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import testsupport.BehindSignatureChecks;

/** A security question set in Settings, then "forgot password" answered in VerifySQActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.signature3"}, shadows = {SecurityQuestionRecoveryTest.ShadowSettingsVerifier.class})
public class SecurityQuestionRecoveryTest extends BehindSignatureChecks {

    /** Settings' second check (app.signature3) is passed the same way as the others. */
    @Implements(className = "app.signature3.SignatureVerifier")
    public static class ShadowSettingsVerifier {
        /**
         * Empty, so the check does nothing on Settings and the lock screen.
         */
        @Implementation
        public static void verifySignature(Context context) {
        }
    }

    @Before
    public void setUp() {
        LockSharedPrefs.instance = null; // the singletons keep an earlier test's state otherwise
        LockConfig.sInstance = null;
    }

    /** The next started intent for the screen, past the ad helper the app also starts. */
    static Intent nextStarted(Activity activity, Class<?> screen) {
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            if (screen.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void questionSetInSettingsIsAnsweredToResetThePassword() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.security_questions_layout).performClick();
        SecurityQuestionDialog dialog = (SecurityQuestionDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the spinner is the pet-name question, which the key assertion below confirms.
        dialog.questionSpinner.setSelection(1);
        dialog.answerEdit.setText(" Rex ");
        dialog.confirmButton.performClick();
        // A valid answer saves and dismisses the dialog.
        assertFalse(dialog.isShowing());
        SecurityQuestion question = LockConfig.getInstance(settings).getSecurityQuestion(settings);
        assertEquals(SecurityQuestion.PAT_NAME.key, question.key);
        // " Rex " is stored trimmed as "Rex".
        assertEquals("Rex", question.answer);

        passChecks(); // the clock moved on while Settings ran
        VerifySQActivity verify = Robolectric.buildActivity(VerifySQActivity.class).setup().get();
        assertEquals(settings.getString(R.string.security_question_pat_name),
                ((TextView) verify.findViewById(R.id.verify_question_tv)).getText().toString());
        // "rex" is rejected, so the comparison is case-sensitive.
        verify.answerInput.setText("rex");
        verify.confirmButton.performClick();
        assertEquals(View.VISIBLE, verify.wrongAnswerTip.getVisibility());
        // An answer of only spaces neither starts the reset nor closes the screen.
        verify.answerInput.setText("  ");
        verify.confirmButton.performClick();
        assertNull(nextStarted(verify, InitLockPasswordActivity.class));
        assertFalse(verify.isFinishing());

        verify.answerInput.setText("Rex");
        // Typing again puts the tip back to INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, verify.wrongAnswerTip.getVisibility());
        // The keyboard's done action submits just as the confirm button does.
        verify.answerInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Intent reset = nextStarted(verify, InitLockPasswordActivity.class);
        assertEquals(InitLockPasswordActivity.class.getName(), reset.getComponent().getClassName());
        assertTrue(reset.getBooleanExtra("is_reset_password", false));
        assertTrue(verify.isFinishing());
    }

    @Test
    public void withoutAQuestionTheVerifyScreenCloses() {
        VerifySQActivity verify = Robolectric.buildActivity(VerifySQActivity.class).setup().get();
        assertTrue(verify.isFinishing());
        // With no stored question the screen finishes during setup, and the config reports null.
        assertNull(LockConfig.getInstance(RuntimeEnvironment.getApplication()).getSecurityQuestion(verify));
    }

    // Types pin on the self-lock keypad. Unlike LockAppActivityTest's version, it does not idle
    // before the first digit, so it relies on setup() having already laid out the keypad.
    static void enterPin(LockAppActivity lock, String pin) {
        for (char digit : pin.toCharArray()) {
            for (int i = 0; i < lock.keyboardView.getChildCount(); i++) {
                View key = lock.keyboardView.getChildAt(i);
                if (key instanceof TextView && String.valueOf(digit).contentEquals(((TextView) key).getText())) {
                    key.performClick();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void selfLockOffersTheQuestionAfterThreeWrongPins() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LockApplication.appContext = context;
        // setUp dropped the singleton, so this is a fresh config that the PIN settings go into.
        LockConfig config = LockConfig.getInstance(context);
        config.setPasswordType(context, 1);
        config.pinCode = "1234";
        // Stored as the JSON object that maps LUCKY_NUMBER's key to "7".
        LockSharedPrefs.getInstance().putString(context, "set_security_question",
                new JSONObject().put(SecurityQuestion.LUCKY_NUMBER.key, "7").toString());
        Intent self = new Intent(context, LockAppActivity.class).putExtra("intent_myself", true);
        LockAppActivity lock = Robolectric.buildActivity(LockAppActivity.class, self).setup().get();
        enterPin(lock, "0000");
        enterPin(lock, "0000");
        // After two failures the link is INVISIBLE, and it becomes VISIBLE on the third.
        assertEquals(View.INVISIBLE, lock.forgetPassword.getVisibility());
        enterPin(lock, "0000");
        assertEquals(View.VISIBLE, lock.forgetPassword.getVisibility());

        lock.forgetPassword.performClick();
        SecurityQuestionDialog dialog = lock.securityDialog;
        // The dialog shows the question text for the stored key.
        assertEquals(context.getString(SecurityQuestion.LUCKY_NUMBER.questionRes), dialog.verifyQuestionText.getText().toString());
        dialog.answerEdit.setText("8");
        dialog.confirmButton.performClick();
        assertEquals(View.VISIBLE, dialog.wrongAnswerTip.getVisibility());
        // " 7" is accepted because the leading space is trimmed before comparing.
        dialog.answerEdit.setText(" 7");
        dialog.confirmButton.performClick();
        Intent reset = nextStarted(lock, InitLockPasswordActivity.class);
        assertTrue(reset.getBooleanExtra("is_reset_password", false));
        // A reset reached from the self-lock is also marked with "is_from_verify_self".
        assertTrue(reset.getBooleanExtra("is_from_verify_self", false));
        assertTrue(lock.isFinishing());
    }
}
