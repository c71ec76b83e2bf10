/*
 * Behaves exactly as AppCompatTextView: both constructors only forward, and the two-argument one
 * is used when a layout inflates it.
 */
package def.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view that the theme helper recolours with the stored text colour. */
public class ThemedTextView extends AppCompatTextView {
    public ThemedTextView(Context context) {
        super(context);
    }

    public ThemedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
