/*
 * Drives the tip texts of a pattern screen through the GestureViewManager.State handed to attach,
 * and tracks whether a confirming second drawing is under way. attach must come first: every
 * handler except onConfirmed returns at once while state is null, reset skips its text, and
 * onDestroy drops the state again. Each error shows a text and then asks the pattern view to clear
 * itself after ERROR_SHOWN_MS. In setting mode a failed confirmation also empties the drawn cells
 * and returns to the first step.
 */
package def.pattern;

import com.talvelor.gesture.core.GestureViewManager;
import com.talvelor.gesture.core.component.PatternViewComponent;
import com.talvelor.gesture.view.textview.GestureChangeTextView;

import def.callback.GestureComponent;

/**
 * The pattern's component (key 1): shows the tip texts of each step, and clears a wrong or too
 * short drawing after a moment. When a new pattern is set, a confirming drawing that differs from
 * the first starts the setting over.
 */
public class DefaultPatternComponent implements GestureComponent {
    /** How long a wrong or too short drawing stays on screen. */
    public static final long ERROR_SHOWN_MS = 1000L;

    /**
     * Null before attach and after onDestroy.
     */
    public GestureViewManager.State state;
    /**
     * True from onStarted until a confirmation, a setting-mode failure or a reset. isActive
     * reports it.
     */
    public boolean confirming;

    @Override
    public void attach(GestureViewManager.State state) {
        this.state = state;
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
        PatternViewComponent view = state.getPatternView();
        if (state.isUnlockMode()) {
            state.showTexts(GestureChangeTextView.UNLOCK_ERROR);
        } else {
            confirming = false;
            state.showTexts(GestureChangeTextView.NORMAL);
            state.showTexts(GestureChangeTextView.CONFIRM_ERROR);
            if (view != null) {
                // The cells are emptied at once here, while in unlock mode the wrong drawing stays
                // on screen until the delayed clear below.
                view.pattern.clear();
            }
        }
        if (view != null) {
            view.clearPatternLater(ERROR_SHOWN_MS);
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

    @Override
    public void setHighlighted(boolean checking) {
        if (state == null) return;
        // When checking is false, the setting-error text is shown whatever the mode; when it is
        // true, the mode picks the unlock or confirm variant.
        if (!checking) {
            state.showTexts(GestureChangeTextView.SETTING_ERROR);
        } else if (state.isUnlockMode()) {
            state.showTexts(GestureChangeTextView.UNLOCK_CONNECTION_ERROR);
        } else {
            state.showTexts(GestureChangeTextView.CONFIRM_CONNECTION_ERROR);
        }
        PatternViewComponent view = state.getPatternView();
        if (view != null) {
            view.clearPatternLater(ERROR_SHOWN_MS);
        }
    }

    @Override
    public void onDestroy() {
        state = null;
    }
}
