/*
 * Adds nothing to AppCompatSeekBar: both constructors forward unchanged, and the one taking an
 * AttributeSet is the one layout inflation calls.
 */
package def.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/** A seek bar whose progress and thumb the theme helper tints with the accent colour. */
public class ThemedSeekBar extends AppCompatSeekBar {
    public ThemedSeekBar(Context context) {
        super(context);
    }

    public ThemedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
