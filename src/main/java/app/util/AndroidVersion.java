/*
 * Static only, and the private constructor stops instances. resize changes the given drawable in
 * place and returns the same object, so every holder of that drawable sees the new bounds; null
 * passes straight through.
 */
package app.util;

import android.graphics.drawable.Drawable;

/** Drawable sizing for the keypad's delete key. */
public final class AndroidVersion {
    private AndroidVersion() {
    }

    /**
     * Sets the drawable's bounds to width x height, or to its own size when either is 0:
     * setCompoundDrawables draws a drawable at its bounds.
     */
    public static Drawable resize(Drawable drawable, int width, int height) {
        if (drawable == null) {
            return null;
        }
        // Both sizes must be positive: 48 x 0, for example, falls back to the intrinsic size.
        if (width > 0 && height > 0) {
            drawable.setBounds(0, 0, width, height);
        } else {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
