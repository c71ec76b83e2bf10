/*
 * Reads one boolean from a TextView's styled attributes and hands it to the TextViewCompatHelper
 * that the constructor creates for that view. loadAttributes is the entry point, and
 * setEnabledState is the setter it ends with.
 */
package cylalin.appcompat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import app.util2.ED;
import def.text.TextViewCompatHelper;

public class TextViewHelper {
    public final TextViewCompatHelper helper;
    public final TextView textView;

    public TextViewHelper(TextView textView) {
        this.textView = textView;
        this.helper = new TextViewCompatHelper(textView, false);
    }

    public void loadAttributes(AttributeSet attributeSet, int defStyleAttr) {
        TypedArray typedArray;
        boolean enabled = true;
        Context context = this.textView.getContext();
        int[] attrs = ED.i;
        typedArray = context.obtainStyledAttributes(attributeSet, attrs, defStyleAttr, 0);
        try {
            // Index 14 of ED.i defaults to true when absent. recycle sits in finally, so the
            // TypedArray is released even if reading throws.
            if (typedArray.hasValue(14)) {
                enabled = typedArray.getBoolean(14, true);
            }
        } finally {
            typedArray.recycle();
        }
        setEnabledState(enabled);
    }

    public void setEnabledState(boolean enabled) {
        this.helper.impl.setEnabled(enabled);
    }
}
