/*
 * Requests the post-notifications runtime permission on Android 13 and up when notifications are
 * off and the system would not show a permission rationale.
 */
package app.lock.support;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.analytics.LogUtil;
import androidx.core.app.ActivityCompat;

/**
 Android 13系统申请通知权限
 */
public class NotificationPermissionHelper {
    /**
     * @return true: 已申请通知权限
     */
    public static boolean requestNotificationPermission(Activity activity) {
        // Below API 33 this always returns false, because that runtime permission does not exist
        // there.
        if (isPostNotificationSupported()) {
            NotificationManager managerCompat = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            if (managerCompat != null && !managerCompat.areNotificationsEnabled()) {
                int requestCode = 102400;
                boolean isRejected = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS);
                LogUtil.logDefault("checkNotificationPermission, isRejected:" + isRejected);
                // When a rationale should be shown, meaning the user denied before, no request is
                // made and false is returned; only an actual request returns true, and its result
                // comes back to the activity with request code 102400.
                if (!isRejected) {
                    LogUtil.logDefault("checkNotificationPermission, Apply");
                    activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 102400);
                    return true;
                }

            }
        }
        return false;
    }

    public static boolean isPostNotificationSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
