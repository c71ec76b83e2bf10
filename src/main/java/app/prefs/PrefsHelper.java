/*
 * Reads the descending bit out of a stored sort order: 1024 | 2 gives true, and 2 alone gives
 * false.
 */
package app.prefs;

/** Sort-order helpers of the vault's preferences. */
public class PrefsHelper {
    /** Bit 1024 of a sort order marks it descending. */
    public static boolean isSortDescending(int order) {
        return (order & 1024) != 0;
    }
}
