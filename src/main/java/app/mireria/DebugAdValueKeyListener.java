/*
 * A key listener on the debug screen's number field. It acts only when the Enter key is released,
 * then parses the field and writes the value through LockSharedPrefs. Every other key and action
 * returns false, so the field still handles those normally.
 */
package app.mireria;

import android.view.KeyEvent;
import android.view.View;

import app.analytics.LockSharedPrefs;
import applock.lockapps.fingerprint.password.locker.activity.DebugModelActivity;

/**
 * The debug screen's Android 8.1 third-lock ad limit field: Enter stores the typed number under
 * "third_lock_ad_81_test_value", which the third-lock screen reads in debug mode. Text that is not
 * a number stores nothing.
 */
public final class DebugAdValueKeyListener implements View.OnKeyListener {
    public final DebugModelActivity activity;

    public DebugAdValueKeyListener(DebugModelActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Checking ACTION_UP makes one Enter press store the value once, not once on key down and
        // again on key up.
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        try {
            // The text is trimmed before parsing, so " 5 " stores 5. A number outside the int
            // range also throws here.
            int value = Integer.parseInt(activity.android81LimitInput.getText().toString().trim());
            LockSharedPrefs.getInstance().putInt(activity, "third_lock_ad_81_test_value", value, false);
        } catch (NumberFormatException ignored) {
        }
        // Enter is consumed even when parsing failed.
        return true;
    }
}
