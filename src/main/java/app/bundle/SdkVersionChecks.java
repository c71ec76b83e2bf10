package app.bundle;

import android.os.Build;

import java.util.Locale;

public class SdkVersionChecks {

    /**
     * True on S and above. It is also true on an R pre-release build whose codename sorts at or
     * after "S", such as "S" or "T"; release builds report "REL".
     */
    @Deprecated
    public static boolean isAtLeastS() {
        int sdkInt = Build.VERSION.SDK_INT;
        boolean result = false;
        if (sdkInt >= Build.VERSION_CODES.S) {
            result = true;
        } else if (sdkInt >= Build.VERSION_CODES.R) {
            // on R, a pre-release build counts when its codename is "S" or later
            result = !"REL".equals(Build.VERSION.CODENAME) &&
                    Build.VERSION.CODENAME.toUpperCase(Locale.ROOT).compareTo("S".toUpperCase(Locale.ROOT)) >= 0;
        }
        return result;
    }
}
