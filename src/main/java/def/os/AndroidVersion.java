/*
 * Compares the running SDK level with two fixed thresholds: isAtLeastR is true from API 30,
 * isSupportedVersion from API 23.
 */
package def.os;

import android.os.Build;

/** Platform checks. */
public final class AndroidVersion {
    public static boolean isAtLeastR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /** The permission guide's extra steps apply from Android 6 on. */
    public static boolean isSupportedVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
