/*
 * Switches the tip line among the step texts held in texts, and saves the text the screen last set
 * so that a NORMAL step can bring it back. showText picks the text to show. The setText override
 * uses the showing flag to tell a step change from the screen's own call. screenText is the state
 * both methods share.
 */
package com.talvelor.gesture.view.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tip text that holds one text per step of the entry (normal, confirm, the errors) and shows the
 * one GestureViewManager's components ask for. A step with no text leaves the shown text as it is;
 * with no normal text set, the text the screen set itself counts as the normal one.
 */
public class GestureChangeTextView extends AppCompatTextView {
    public static final int NORMAL = 0;
    public static final int CONFIRM = 1;
    /** The confirming entry differs from the first. */
    public static final int CONFIRM_ERROR = 2;
    /** Too few dots while confirming. */
    public static final int CONFIRM_CONNECTION_ERROR = 3;
    /** Too few dots in the first entry. */
    public static final int SETTING_ERROR = 4;
    public static final int UNLOCK_ERROR = 5;
    /** Too few dots while unlocking. */
    public static final int UNLOCK_CONNECTION_ERROR = 6;

    /**
     * Indexed by the step constants, so its 7 slots end at UNLOCK_CONNECTION_ERROR. A step outside
     * 0 to 6 throws ArrayIndexOutOfBoundsException in showText.
     */
    public final CharSequence[] texts = new CharSequence[7];
    /** The text shown before the first step text replaced it; dropped when the screen sets one. */
    private CharSequence screenText;
    /**
     * True only during the setText call inside showText, so the override can tell a step change
     * from the screen setting text itself.
     */
    private boolean showing;

    public GestureChangeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureChangeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showText(int step) {
        CharSequence text = texts[step];
        // Example: the screen sets "Draw pattern", then CONFIRM shows its text and saves "Draw
        // pattern". A later NORMAL step with no normal text restores "Draw pattern" and clears the
        // saved copy.
        if (step == NORMAL) {
            if (text == null) {
                text = screenText;
            }
            // Cleared on every NORMAL step, so the next step with text saves whatever is shown at
            // that moment.
            screenText = null;
        } else if (text != null && screenText == null) {
            screenText = getText();
        }
        if (text != null) {
            // TextView's one-argument setText reaches the two-argument override below; the flag
            // makes that call keep screenText, and it is reset straight after.
            showing = true;
            setText(text);
            showing = false;
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Outside showText the caller's text is now the screen's own, so the saved copy is
        // dropped.
        if (!showing) {
            screenText = null;
        }
        super.setText(text, type);
    }

    public void setNormalText(int resId) {
        // Context.getText keeps the resource's styled spans, which getString would strip.
        texts[NORMAL] = getContext().getText(resId);
    }

    public void setNormalText(CharSequence text) {
        texts[NORMAL] = text;
    }

    public void setConfirmText(int resId) {
        texts[CONFIRM] = getContext().getText(resId);
    }

    public void setConfirmText(CharSequence text) {
        texts[CONFIRM] = text;
    }

    public void setConfirmErrorText(int resId) {
        texts[CONFIRM_ERROR] = getContext().getText(resId);
    }

    public void setConfirmConnectionErrorText(int resId) {
        texts[CONFIRM_CONNECTION_ERROR] = getContext().getText(resId);
    }

    public void setSettingErrorText(int resId) {
        texts[SETTING_ERROR] = getContext().getText(resId);
    }

    public void setUnLockErrorText(int resId) {
        texts[UNLOCK_ERROR] = getContext().getText(resId);
    }

    public void setUnLockErrorText(CharSequence text) {
        texts[UNLOCK_ERROR] = text;
    }

    public void setUnLockConnectionErrorText(CharSequence text) {
        texts[UNLOCK_CONNECTION_ERROR] = text;
    }
}
