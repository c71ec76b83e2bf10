/*
 * Every edit drives four UI updates on VerifySQActivity, all computed from one trimmed copy of the
 * answer; the before and during hooks do nothing.
 */
package def.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import applock.lockapps.fingerprint.password.locker.activity.VerifySQActivity;

import app.lock.support.PatternViewStyler;

/**
 * Watches the answer field of VerifySQActivity: confirm and the clear button only with a
 * non-blank (trimmed) answer, the wrong-answer tip hidden again on any edit, and the trimmed
 * length shown against the 30-character limit.
 */
public class VerifyTextWatcher implements TextWatcher {
    public final VerifySQActivity activity;

    public VerifyTextWatcher(VerifySQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        // Trimming first makes an answer of only spaces count as empty: "   " gives hasAnswer
        // false and a count of 0.
        String answer = text.toString().trim();
        boolean hasAnswer = !TextUtils.isEmpty(answer);
        PatternViewStyler.getInstance().setEnabledWithAlpha(activity.confirmButton, hasAnswer);
        activity.clearButton.setVisibility(hasAnswer ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the tip's space, so the layout does not shift when it
        // shows again.
        activity.wrongAnswerTip.setVisibility(View.INVISIBLE);
        // The count uses the trimmed text, so " ab " shows "2 / 30". The 30 is only displayed
        // here; this watcher does not cut longer input.
        activity.inputLengthTip.setText(String.format("%d / 30", answer.length()));
    }
}
