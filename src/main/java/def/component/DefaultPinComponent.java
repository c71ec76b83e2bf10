/*
 * The PIN entry's component for GestureViewManager. It shows tip texts through the State and
 * tracks whether a first PIN waits for confirmation. On a failed entry it marks the indicator as
 * failed and clears the digits 600 ms later. In set mode it also drops the saved first PIN, so the
 * next entry starts over. attach must come first; after onDestroy, the guarded calls return early.
 */
package def.component;

import com.talvelor.gesture.core.GestureViewManager;
import com.talvelor.gesture.view.pincode.PinNumberIndicatorView;
import com.talvelor.gesture.view.textview.GestureChangeTextView;

import app.pincode.PinCodeView;
import def.callback.GestureComponent;

/**
 * The PIN's component (key 2): shows the tip texts of each step and, after a wrong PIN, the
 * indicator in its error colour for a moment before the digits are cleared. When a new PIN is set,
 * a confirming PIN that differs from the first starts the setting over.
 */
public class DefaultPinComponent implements GestureComponent {
    /** How long a wrong PIN stays on the indicator. */
    public static final long ERROR_SHOWN_MS = 600L;

    public GestureViewManager.State state;
    public boolean confirming;
    public PinCodeView pinView;
    /**
     * Checks for null because onDestroy clears pinView.
     */
    private final Runnable clearDigits = new Runnable() {
        @Override
        public void run() {
            if (pinView != null) {
                pinView.reset(false);
            }
        }
    };

    @Override
    public void attach(GestureViewManager.State state) {
        this.state = state;
        this.pinView = state.getPinView();
        // Each attach starts at the first step.
        confirming = false;
        state.showTexts(GestureChangeTextView.NORMAL);
    }

    @Override
    public void onConfirmed() {
        confirming = false;
    }

    @Override
    public void onStarted() {
        if (state == null) return;
        confirming = true;
        state.showTexts(GestureChangeTextView.CONFIRM);
    }

    @Override
    public void onFailed() {
        if (state == null) return;
        // In unlock mode the step does not change; only the error tip is shown.
        if (state.isUnlockMode()) {
            state.showTexts(GestureChangeTextView.UNLOCK_ERROR);
        } else {
            confirming = false;
            state.showTexts(GestureChangeTextView.NORMAL);
            // NORMAL goes first and CONFIRM_ERROR after it, so the error is the last text set.
            state.showTexts(GestureChangeTextView.CONFIRM_ERROR);
            if (pinView != null) {
                // Drops the first PIN, so the next complete entry counts as a new first entry.
                pinView.savedPassword = null;
            }
        }
        PinNumberIndicatorView indicator = state.getPinNumberIndicator();
        if (indicator != null) {
            // Makes the indicator redraw at once with its error flag set.
            indicator.errorShown = true;
            indicator.invalidate();
        }
        if (pinView != null) {
            // Removing the pending clear restarts the wait. For example, failures at 0 ms and 400
            // ms clear the digits once, at 1000 ms.
            pinView.removeCallbacks(clearDigits);
            pinView.postDelayed(clearDigits, ERROR_SHOWN_MS);
        }
    }

    @Override
    public void reset() {
        confirming = false;
        if (state != null) {
            state.showTexts(GestureChangeTextView.NORMAL);
        }
    }

    @Override
    public boolean isActive() {
        return confirming;
    }

    /** A PIN is checked only when it is complete, so it is never too short. */
    @Override
    public void setHighlighted(boolean checking) {
    }

    @Override
    public void onDestroy() {
        // Cancels a pending clear before the references are dropped.
        if (pinView != null) {
            pinView.removeCallbacks(clearDigits);
        }
        pinView = null;
        state = null;
    }
}
