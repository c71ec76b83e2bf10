/*
 * Static checks of the platform version, plus view, drawable and name helpers. The Han checks
 * depend on android.icu's Transliterator, which exists from API 29 (Q) on, so both name methods
 * are gated on Q.
 */
package def.compat;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.icu.text.Transliterator;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/** Platform checks and small view helpers. */
public final class AndroidVersion {
    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAtLeastR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isRPlus() {
        return isAtLeastR();
    }

    /** The root of the activity's layout: the content frame's single child. */
    public static View findRootView(Activity activity) {
        // getChildAt(0) returns null if no layout has been set yet.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Sets the drawable's bounds to the size; 0 x 0 keeps its own size. */
    public static Drawable resizeDrawable(Drawable drawable, int width, int height) {
        if (drawable == null) return null;
        // Both sizes must be positive. For example, 48 x 0 falls back to the drawable's intrinsic
        // size.
        if (width > 0 && height > 0) {
            drawable.setBounds(0, 0, width, height);
        } else {
            // The same drawable object is changed and returned.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    /** A name that starts with a Han character sorts by its Latin spelling. */
    public static boolean isConvertible(String name) {
        // Checks only the first code point. For example, a name that starts with a Han character
        // gives true, and one that starts with "A" gives false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && name != null && !name.isEmpty()
                && Character.UnicodeScript.of(name.codePointAt(0)) == Character.UnicodeScript.HAN;
    }

    public static String convert(String name) {
        // Before Q the name comes back unchanged; from Q on, Han characters are replaced and other
        // text is kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return name;
        return Transliterator.getInstance("Han-Latin").transliterate(name);
    }
}
