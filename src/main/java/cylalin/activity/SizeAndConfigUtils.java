/*
 * Converts dp sizes to pixels for the current screen, and turns the permission config's JSON text
 * into an IntentRegistry that is never null. Both helpers are static and keep no state.
 */
package cylalin.activity;

import android.content.Context;
import android.util.TypedValue;

import com.google.gson.Gson;

import def.model.IntentRegistry;

/** The app's static helpers: dp sizes and the permission config. */
public final class SizeAndConfigUtils {
    /** dp to pixels. */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** The permission config read from its JSON text; an empty one (revision 0) when there is none. */
    public static IntentRegistry parsePermissionConfig(Context context, String response) {
        // Stays null when there is no text or parsing fails, so the return line can fall back to
        // an empty registry.
        IntentRegistry registry = null;
        try {
            if (response != null) {
                registry = new Gson().fromJson(response, IntentRegistry.class);
            }
        } catch (Exception e) {
            // Bad JSON is only logged. The caller still gets a usable registry instead of an
            // exception.
            e.printStackTrace();
        }
        return registry != null ? registry : new IntentRegistry();
    }
}
