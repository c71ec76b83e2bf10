/*
 * Checks the running device's SDK level, not the level the app targets.
 */
package app.version;

import android.os.Build;

/** Platform checks of the vault. */
public final class AndroidVersion {
    /** Scoped storage: from Android 10 on, apps write to shared folders like Pictures. */
    public static boolean isScopedStorageEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
