/*
 * Forwards to the LockSharedPrefs singleton, so both names reach the same preferences object.
 */
package app.analytics;

/** The lock preferences ("lock_sp") under the name LockConfig reads them by: {@link LockSharedPrefs}. */
public final class PreferenceHelper {
    public static LockSharedPrefs getInstance() {
        return LockSharedPrefs.getInstance();
    }
}
