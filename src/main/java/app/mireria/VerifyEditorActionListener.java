/*
 * Turns the keyboard's action key on the answer field into a press of the confirm button, hiding
 * the keyboard first.
 */
package app.mireria;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import applock.lockapps.fingerprint.password.locker.activity.VerifySQActivity;

import app.analytics.AppUtils;

public class VerifyEditorActionListener implements TextView.OnEditorActionListener {
    public final VerifySQActivity activity;

    public VerifyEditorActionListener(VerifySQActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // GO, DONE, NEXT, SEND and SEARCH all count as submit, as does a non-null key event that
        // passes the action check. Any other action falls through to false.
        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getAction() == 66)) {
            VerifySQActivity activity = this.activity;
            AppUtils.hideKeyboard(activity, activity.answerInput);
            activity.confirmButton.callOnClick();
            // Returning true marks the action as handled, so the editor does not process it
            // further. Returning false lets default handling, such as moving focus, go ahead.
            return true;
        } else {
            return false;
        }
    }
}
