/*
 * A pattern lock view that judges each finished drawing by its mode and reports to the
 * GestureViewManager set as managerCallback. NORMAL mode ignores drawings, and UNLOCK compares the
 * drawing with the manager's stored password. Any other mode records a first drawing in pattern
 * and then expects a matching confirmation. In every mode except NORMAL, drawings under four cells
 * are marked wrong. The manager's constructor sets managerCallback and mode; with no manager,
 * input follows the inherited inputEnabled flag.
 */
package com.talvelor.gesture.core.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.talvelor.gesture.core.GestureViewManager;

import def.error.AdError;
import def.callback.GestureComponent;
import app.callback.GestureCallback;
import app.pincode.Destroyable;
import app.pincode.NotifyTask;
import def.pattern.PatternHelper;
import def.pattern.PatternListener;
import def.pattern.PatternLockView;

import java.util.ArrayList;
import java.util.List;

public class PatternViewComponent extends PatternLockView implements PatternListener, Destroyable {

    public GestureCallback managerCallback = null;
    public AdError mode = null;
    /**
     * Holds the first drawing between the record and confirm steps. It is cleared after an unlock
     * match, by resetComponent and on destroy.
     */
    public final List<Cell> pattern = new ArrayList<>();

    public PatternViewComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPatternListener(this);
    }

    @Override
    public void onPatternDetected(List<Cell> pattern) {
        if (AdError.NORMAL == mode) {
            return;
        }

        if (pattern.size() < 4) {
            setViewMode(MODE_WRONG);
            // True once a first drawing is stored, or in UNLOCK mode, so a short first drawing
            // while recording is neither highlighted nor reported. In UNLOCK this is always true,
            // so a 3-cell drawing reports onInputError(1, 1).
            boolean isChecking = (!this.pattern.isEmpty() || isUnlockMode());
            if (managerCallback != null) {
                // managerCallback must be a GestureViewManager, because it is cast to that type to
                // reach State.
                GestureComponent component = managerCallback != null ? ((GestureViewManager) managerCallback).state.components.get(1) : null;
                if (component != null) {
                    component.setHighlighted(isChecking);
                }
                if (null != ((GestureViewManager) managerCallback).state.callback && AdError.UNLOCK == ((GestureViewManager) managerCallback).state.mode && isChecking) {
                    ((GestureViewManager) managerCallback).state.callback.onInputError(1, 1);
                }
            }

            return;
        }
        setViewMode(MODE_CORRECT);

        if (isUnlockMode()) {
            String savedPattern = managerCallback != null && isUnlockMode() ? ((GestureViewManager) managerCallback).getStoredPassword() : "";

            CharSequence input;
            if (!TextUtils.isEmpty(savedPattern)) {
                input = PatternHelper.patternToString(this, pattern);
                if (TextUtils.equals(input, savedPattern)) {
                    // On a match, both the drawn cells and any stored drawing are cleared.
                    // NotifyTask is then posted, so it runs after this callback returns.
                    clearPattern();
                    this.pattern.clear();
                    this.post(new NotifyTask(this, savedPattern));
                } else {
                    // A mismatch leaves the drawing shown in MODE_WRONG and reports error code 2
                    // through the manager.
                    setViewMode(MODE_WRONG);
                    if (managerCallback != null) {
                        boolean unlockMode = isUnlockMode();
                        ((GestureViewManager) managerCallback).onPatternFailed(1, unlockMode);
                    }
                }
            }

        } else {
            String newPattern;
            if (this.pattern.isEmpty()) {
                // First drawing: remember it and ask for confirmation
                this.pattern.addAll(pattern);
                class ClearPatternTask implements Runnable {
                    @Override
                    public void run() {
                        clearPattern();
                    }
                }

                // The view is cleared on a later pass of the message queue, 10 ms on, while the
                // copied cells stay in pattern.
                postDelayed(new ClearPatternTask(), 10L);
                if (managerCallback != null) {
                    ((GestureViewManager) managerCallback).onReset(1);
                }
            } else if (TextUtils.equals(PatternHelper.patternKey(this, pattern), PatternHelper.patternKey(this, PatternViewComponent.this.pattern))) {
                newPattern = PatternHelper.patternToString(this, pattern);
                // The stored first drawing is not cleared here. The listener gets key 1, the
                // string and the mode.
                if (managerCallback != null) {
                    AdError currentMode = mode;

                    ((GestureViewManager) managerCallback).onResult(1, newPattern, currentMode);
                }
            } else {
                // A failed confirmation keeps the first drawing, so the next drawing is compared
                // against it again.
                setViewMode(MODE_WRONG);
                if (managerCallback != null) {
                    boolean unlockMode = isUnlockMode();

                    ((GestureViewManager) managerCallback).onPatternFailed(1, unlockMode);
                }
            }
        }
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternProgress(List<Cell> pattern) {
    }

    @Override
    public boolean canProcessInput() {
        // With a manager present, input follows allowsInput, which is the listener's vibration
        // setting, and inputEnabled is not read.
        return managerCallback != null ? ((GestureViewManager) managerCallback).allowsInput() : this.inputEnabled;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view is added on attach and removed on detach before super runs, so attachedViews
        // lists it only while it is attached.
        attachedViews.add(this);
    }

    @Override
    public void onDestroy() {
        // Only the stored drawing is dropped; managerCallback stays set.
        this.pattern.clear();
    }

    @Override
    public void onDetachedFromWindow() {
        attachedViews.remove(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onStarted() {
        if (managerCallback != null) {
            ((GestureViewManager) managerCallback).isComponentActive(1);
        }
    }

    public final boolean isUnlockMode() {
        return AdError.UNLOCK == mode;
    }

    public void setCurrentMode(AdError mode) {
        this.mode = mode;
    }
}
