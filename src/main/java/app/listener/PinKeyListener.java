/*
 * Handles taps on keypad keys by posting a message with what 0 to the parent PinCodeView's
 * mainHandler. Keys whose parent is not a PinCodeView are ignored. The haptic tick fires only
 * while the view's manager reports allowsInput. The message is sent either way, so the handler
 * decides whether to take the key.
 */
package app.listener;

import android.os.Message;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.TextView;

import app.pincode.PinCodeView;

/**
 * The keypad keys' listener: a click hands the key's text to its PinCodeView's handler (the delete
 * key has no text, which deletes a digit), with a vibration when the manager allows it.
 */
public class PinKeyListener implements View.OnClickListener, View.OnLongClickListener {
    @Override
    public void onClick(View v) {
        if (!(v.getParent() instanceof PinCodeView)) {
            return;
        }
        PinCodeView pinView = (PinCodeView) v.getParent();
        // With a null manager there is no vibration, but the key is still posted below.
        if (pinView.manager != null && pinView.manager.allowsInput()) {
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        CharSequence key = v instanceof TextView ? ((TextView) v).getText() : null;
        Message.obtain(pinView.mainHandler, 0, key == null ? "" : key.toString()).sendToTarget();
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves long presses unconsumed, so the view's default long-press
        // handling still runs.
        return false;
    }
}
