/*
 * Both constructors pass straight through to AppCompatSpinner, so it behaves as a plain spinner;
 * the AttributeSet constructor is what lets layouts declare it.
 */
package def.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/** A spinner that the theme helper (ImageUtils.applyThemeColors) recolours with the stored text colour. */
public class ThemedSpinner extends AppCompatSpinner {
    public ThemedSpinner(Context context) {
        super(context);
    }

    public ThemedSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
