/*
 * Handles the Back key for the lock screen layout. Every Back release is swallowed. Each press
 * either opens the home screen or, when the listening LockAppWindow allows back, clears that
 * window's flag and closes its custom time popup or close dialog. Other keys follow normal
 * ConstraintLayout dispatch. Whether a press counts as handled comes from this layout's own
 * enableBack, which is separate from the window's flag.
 */
package applock.lockapps.fingerprint.password.locker.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class BackConstraintLayout extends ConstraintLayout {
    public BackListener backListener;
    /**
     * This is the return value for Back presses. It is false by default, so a press is reported as
     * unhandled even after the listener has acted on it.
     */
    public boolean enableBack = false;

    public interface BackListener {
    }

    public BackConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackActionListener(BackListener backListener) {
        this.backListener = backListener;
    }

    public void setEnableBack(boolean enableBack) {
        this.enableBack = enableBack;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                // Any Back event other than ACTION_DOWN, such as the release, is consumed here, so
                // only the press reaches the logic below.
                return true;
            }
            if (this.backListener != null) {
                // The listener must be a LockAppWindow; any other type throws ClassCastException
                // here.
                LockAppWindow lockView = (LockAppWindow) this.backListener;
                if (!lockView.enableBack) {
                    try {
                        Intent intent = new Intent("android.intent.action.MAIN");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory("android.intent.category.HOME");
                        // MAIN with the HOME category opens the launcher. FLAG_ACTIVITY_NEW_TASK
                        // is required when the starting context is not an Activity.
                        lockView.context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    lockView.setEnableBack(false);
                    // Only one overlay closes per press, and the custom time popup takes priority
                    // over the close dialog.
                    if (lockView.customTimePopup != null) {
                        lockView.removeCustomTimePopup(true);
                    } else if (lockView.closeDialogView != null) {
                        lockView.removeCloseDialog(true);
                    }
                }
            }
            return this.enableBack;
        }
        return super.dispatchKeyEvent(event);
    }
}
