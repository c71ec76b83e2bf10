/*
 * Asks the user the stored security question and, when the typed answer matches, opens the
 * password reset screen and closes. onCreate first runs two signing-certificate checks. It then
 * builds the toolbar and loads the question from LockConfig; a missing question closes the screen.
 * Next it wires the clear button, the confirm button and the answer field to this activity.
 * onClick compares the trimmed input with the stored answer and either shows the wrong-answer tip
 * or hands off to InitLockPasswordActivity.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import applock.lockapps.fingerprint.password.locker.R;

import app.analytics.AppUtils;
import app.analytics.LockConfig;
import def.certificate.IntegrityCheckB;
import def.signature.IntegrityCheckA;
import def.listener.VerifyTextWatcher;
import app.mireria.VerifyEditorActionListener;
import app.ui.screens.BaseActivity;
import kotlin.text.Charsets;
import def.model.SecurityQuestion;
import app.lock.support.PatternViewStyler;

import java.nio.charset.Charset;
import java.util.Arrays;

public class VerifySQActivity extends BaseActivity implements View.OnClickListener {
    public View clearButton;
    public EditText answerInput;
    public TextView inputLengthTip;
    public Toolbar toolbar;
    public SecurityQuestion question;
    public View wrongAnswerTip;
    public View confirmButton;

    @Override
    public void onClick(View v) {
        String answer;
        // Clicks from the confirm button and from the clear icon both arrive here, because
        // onCreate registers this activity as the listener for both views.
        switch (v.getId()) {
            case R.id.confirm_button_view:
                // Trimming lets "  blue " match a stored "blue"; the comparison after it is exact
                // and case-sensitive, so "Blue" does not match.
                answer = this.answerInput.getText().toString().trim();
                // Input that is empty after trimming does nothing: no tip is shown and the screen
                // stays open.
                if (!TextUtils.isEmpty(answer)) {
                    if (!TextUtils.equals(this.question.answer, answer)) {
                        this.wrongAnswerTip.setVisibility(View.VISIBLE);
                        break;
                    }
                    // finish() follows, so Back from the reset screen does not return to the
                    // question.
                    InitLockPasswordActivity.startResetPassword(this, false);
                    finish();
                    break;
                }
                return;
            case R.id.edit_text_clear:
                this.answerInput.setText("");
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long divisor;
        // Verify the signing certificate; on even milliseconds only a random-length prefix is compared
        try {
            // Takes a 31-character slice of the signature string. A signature shorter than 285
            // characters makes substring throw, and the catch below treats that as a failed check.
            String signature = IntegrityCheckA.getSignature(this).substring(254, 285);
            Charset charset = Charsets.UTF_8;
            byte[] actualBytes = signature.getBytes(charset);
            byte[] expectedBytes = "3231303332363038323934395a180f3".getBytes(charset);
            long currentTimeMillis = System.currentTimeMillis();
            // divisor keeps this value of 2 for the second check's parity test below.
            divisor = 2;
            // On an even millisecond only a prefix is compared; otherwise all 31 bytes must equal
            // the expected bytes.
            if (currentTimeMillis % divisor == 0L) {
                // Bytes 0 through lastIndex inclusive are compared, so with a lastIndex of 3 only
                // the first four bytes matter.
                int lastIndex = IntegrityCheckA.random.nextInt(0, actualBytes.length / 2);
                int index = 0;
                int result;
                while (true) {
                    if (index > lastIndex) {
                        // This value equals 0x8000000, so the XOR test below gives zero only when
                        // every compared byte matched; a mismatch leaves 16, which XORs to a
                        // nonzero value and fails.
                        result = 134217728;
                        break;
                    }
                    if (actualBytes[index] != expectedBytes[index]) {
                        result = 16;
                        break;
                    }
                    index++;
                }
                if ((result ^ 0x8000000) != 0) {
                    IntegrityCheckA.onCheckFailed();
                    // A throw inside the try lands in the catch below, which calls the failure
                    // hook again before throwing out of onCreate.
                    throw null;
                }
            } else if (!Arrays.equals(expectedBytes, actualBytes)) {
                IntegrityCheckA.onCheckFailed();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            IntegrityCheckA.onCheckFailed();
            throw null;
        }
        // Second certificate check against another fragment
        try {
            // Uses the same prefix-or-full scheme as the first check, on a different 31-character
            // slice and through a separate checker class.
            String signature = IntegrityCheckB.getSignature(this).substring(42, 73);
            Charset charset = Charsets.UTF_8;
            byte[] actualBytes = signature.getBytes(charset);
            byte[] expectedBytes = "06092a864886f70d01010b050030573".getBytes(charset);
            if (System.currentTimeMillis() % divisor == 0L) {
                int lastIndex = IntegrityCheckB.random.nextInt(0, actualBytes.length / 2);
                int index = 0;
                int result;
                while (true) {
                    if (index > lastIndex) {
                        result = 134217728;
                        break;
                    }
                    if (actualBytes[index] != expectedBytes[index]) {
                        result = 16;
                        break;
                    }
                    index++;
                }
                if ((result ^ 0x8000000) != 0) {
                    IntegrityCheckB.onCheckFailed();
                    throw null;
                }
            } else if (!Arrays.equals(expectedBytes, actualBytes)) {
                IntegrityCheckB.onCheckFailed();
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            IntegrityCheckB.onCheckFailed();
            throw null;
        }
        setContentView(R.layout.activity_verify_sq);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setTitle("");
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.question = LockConfig.getInstance(this).getSecurityQuestion(this);
        // Without a saved question there is nothing to verify, so the screen closes before any
        // other view is wired.
        if (this.question == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.verify_question_tv)).setText(this.question.questionText);
        this.clearButton = findViewById(R.id.edit_text_clear);
        this.clearButton.setOnClickListener(this);
        this.wrongAnswerTip = findViewById(R.id.wrong_answer_tip);
        // INVISIBLE rather than GONE keeps the tip's space reserved, so showing it after a wrong
        // answer does not shift the layout.
        this.wrongAnswerTip.setVisibility(View.INVISIBLE);
        this.inputLengthTip = (TextView) findViewById(R.id.input_length_tip);
        this.confirmButton = findViewById(R.id.confirm_button_view);
        this.confirmButton.setOnClickListener(this);
        // The confirm button starts disabled and dimmed; the text watcher and editor-action
        // listener added below are both given this activity.
        PatternViewStyler.getInstance().setEnabledWithAlpha(this.confirmButton, false);
        this.answerInput = (EditText) findViewById(R.id.edit_text_answer);
        this.answerInput.addTextChangedListener(new VerifyTextWatcher(this));
        this.answerInput.setOnEditorActionListener(new VerifyEditorActionListener(this));
        AppUtils.showKeyboard(this, this.answerInput);
    }

    @Override
    public boolean isAdEnabled() {
        return false;
    }
}
