/*
 * Wraps the platform NumberPicker so value-change listeners receive this NumberPickerView instead
 * of the base picker, and lets callers restyle the number text. The listener setter adapts the
 * platform callback one-to-one. The typeface setter works only on the child views that exist when
 * it is called.
 */
package applock.lockapps.fingerprint.password.locker.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * The scrolling number wheel of the relock-time pickers, on the platform NumberPicker: labels are
 * set with setDisplayedValues and min/max/value are label indices.
 */
public class NumberPickerView extends NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overloads rather than overrides the platform setter, because the parameter type
     * differs. Both share the base picker's single listener slot, so whichever is set last wins.
     */
    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        if (listener == null) {
            // A null listener clears the slot here; wrapping null would throw on the first value
            // change.
            super.setOnValueChangedListener(null);
            return;
        }
        // The wrapper hands on NumberPickerView.this in place of the base picker, and passes
        // oldVal and newVal unchanged.
        super.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPickerView.this, oldVal, newVal);
            }
        });
    }

    /** The typeface of the numbers shown. */
    public void setContentTextTypeface(Typeface typeface) {
        // Only direct TextView children present at call time are restyled; views added later keep
        // their own typeface.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            }
        }
    }
}
