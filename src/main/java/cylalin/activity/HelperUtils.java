/*
 * Builds StringBuilder objects that start with the given text; the two methods give the same
 * result.
 */
package cylalin.activity;

/** Shared helper routines (the app's EAA helpers under their own names). */
public final class HelperUtils {
    public static StringBuilder newStringBuilder(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder stringBuilder(String str) {
        return newStringBuilder(str);
    }
}
