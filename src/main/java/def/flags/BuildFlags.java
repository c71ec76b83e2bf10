/*
 * Answers build-time questions from the app's debuggable flag, and turns crash reporting off
 * exactly when that flag is set.
 */
package def.flags;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Build and run flags. */
public class BuildFlags {
    /** Debug features of this build. */
    public static final boolean DEBUG = false;
    /** The cross-promotion SDK's handle, as its init returned it. */
    public static Object promoter;

    /** A debuggable build. */
    public static boolean isDebug(Context context) {
        // Only the FLAG_DEBUGGABLE bit is tested; every other bit of the flags word is masked off.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Error reports go to the crash reporter except on debuggable builds. */
    public static boolean isReportingDisabled(Context context) {
        return isDebug(context);
    }

    /** Ads that cannot start muted are refused where the device keeps media sound on (never here). */
    public static boolean isMuteUnsupported(Context context) {
        return false;
    }
}
