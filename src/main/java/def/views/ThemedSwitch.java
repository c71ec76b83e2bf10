/*
 * A SwitchCompat with no behaviour of its own; both constructors forward, the AttributeSet one
 * serving layout inflation.
 */
package def.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/** A switch whose thumb and track the theme helper tints with the accent colour. */
public class ThemedSwitch extends SwitchCompat {
    public ThemedSwitch(Context context) {
        super(context);
    }

    public ThemedSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
