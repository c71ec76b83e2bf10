/*
 * Reports whether the current user is unlocked, asking UserManager on API 24 and later. Older
 * versions lack this API, so the answer there is always true.
 */
package app.bundle;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;

public class UserUnlockChecker {
    public static class UserManagerApi {
        public static boolean isUserUnlocked(Context context) {
            return context.getSystemService(UserManager.class).isUserUnlocked();
        }
    }

    public static boolean isUnlocked(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            return UserManagerApi.isUserUnlocked(context);
        }
        return true;
    }

}
