/*
 * Both constructors only hand their arguments to FloatingActionButton, so the class changes no
 * behaviour; the two-argument one is what lets a layout file inflate it.
 */
package def.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** A floating action button that the theme helper fills with the accent colour. */
public class ThemedButton extends FloatingActionButton {
    public ThemedButton(Context context) {
        super(context);
    }

    public ThemedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
