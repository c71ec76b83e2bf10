/*
 * Static helpers that build strings, forward log text, post a RefreshEvent to a given bus and turn
 * small integer codes into fixed names. The three name mappers return the text "null", not a null
 * reference, for any code outside their range, such as 0.
 */
package cylalin.appcompat.widget;

import com.google.android.gms.internal.ads.ZZEEAIC;

import def.event.RefreshEvent;
import def.helpers.Analytics;
import org.greenrobot.eventbus.EventBus;
import def.util.HashUtils;

public final class WidgetUtils {
    public static int[] createThreeIntArray() {
        return HashUtils.values(3);
    }
    public static String concat(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }
    /**
     * Example: ("a", 1, "-", 2, "b") builds "a1-2b". The builder itself is returned, not a String.
     */
    public static StringBuilder buildString(String prefix, int first, String middle, int second, String suffix) {
        return new StringBuilder().append(prefix).append(first).append(middle).append(second).append(suffix);
    }
    /**
     * The code is appended to the message, so ("count=", 5, tag) sends "count=5", with tag as the
     * first argument.
     */
    public static void logMessage(String message, int code, String tag) {
        ZZEEAIC.zze(tag, message + code);
    }
    public static void logInfo(String prefix, String suffix) {
        Analytics.log(prefix + suffix);
    }
    public static void postEvent(EventBus eventBus) {
        eventBus.post(new RefreshEvent());
    }
    public static String toFlexibilityString(int value) {
        if (value == 1) return "INFLEXIBLE";
        if (value == 2) return "FLEXIBLE_UPPER_BOUND";
        if (value == 3) return "FLEXIBLE_LOWER_BOUND";
        return "null";
    }
    public static String toOperationString(int value) {
        if (value == 1) return "MERGE";
        if (value == 2) return "ADD";
        if (value == 3) return "SUBTRACT";
        if (value == 4) return "INTERSECT";
        if (value == 5) return "EXCLUDE_INTERSECTIONS";
        return "null";
    }

public static String toContainmentString(int containmentLevel) {
        if (containmentLevel == 1) return "INVARIANT";
        if (containmentLevel == 2) return "IN";
        if (containmentLevel == 3) return "OUT";
        return "null";
    }
}
