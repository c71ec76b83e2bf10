/*
 * TextWatcher that ignores the before and on-change hooks. Once an edit has been applied, it asks
 * the FeedbackView to recompute its submit state.
 */
package def.listener;

import android.text.Editable;
import android.text.TextWatcher;

import cylalin.appcompat.app.FeedbackView;

/** Re-checks whether the feedback can be sent after each edit of its text. */
public class InputWatcher implements TextWatcher {
    public final FeedbackView feedbackView;

    public InputWatcher(FeedbackView feedbackView) {
        this.feedbackView = feedbackView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // afterTextChanged runs once the Editable holds the new text, so the view judges the
        // current input.
        feedbackView.updateSubmitState();
    }
}
