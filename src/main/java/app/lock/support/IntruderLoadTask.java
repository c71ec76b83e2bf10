/*
 * Background job that reloads IntruderManager's intruder records from the database, fills each
 * record's app name from the launchable-app list, and recounts unread records. It then tells the
 * home screen about the first unread record, either storing it for later while a permission check
 * or unlock is pending, or posting a message to the home screen's handler.
 */
package app.lock.support;

import android.content.Context;
import android.text.TextUtils;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;

import def.database.AppDatabase;
import def.model.AppInfo;
import def.model.AppLockRecord;
import app.analytics.LockConfig;

import java.util.List;

public class IntruderLoadTask implements Runnable {
    public final IntruderManager manager;
    public final Context context;
    public final IntruderManager.LoadCallback callback;

    public IntruderLoadTask(IntruderManager manager, Context context, IntruderManager.LoadCallback callback) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Syncing runs before the read so the loaded list reflects it; the manager's list is
            // replaced wholesale.
            AppDatabase.getInstance().syncIntruderRecords(context);
            this.manager.records = AppDatabase.getInstance().getIntruderRecords(context);
            List<AppInfo> allInstalledApps = LockConfig.getInstance(context).launchableApps;
            // Reset before the loop so the count and record describe only this load, not earlier
            // ones.
            this.manager.lastRecord = null;
            this.manager.unreadCount = 0;
            // Fill in app names and count the records not yet checked.
            for (AppLockRecord record : this.manager.records) {
                // The name comes from the first launchable app with a matching package; records
                // whose package is not in that list keep their stored name.
                for (AppInfo info : allInstalledApps) {
                    if (TextUtils.equals(record.packageName, info.packageName)) {
                        record.appName = info.getAppName();
                        break;
                    }
                }
                if (!record.checked) {
                    this.manager.unreadCount = this.manager.unreadCount + 1;
                    // Only the first unread record in list order is kept, so which one it is
                    // depends on the order getIntruderRecords returns.
                    if (this.manager.lastRecord == null) {
                        this.manager.lastRecord = record;
                    }
                }
            }
            if (this.callback != null) {
                // Any non-null callback is treated as a HomeCallback, and the home activity is
                // taken from it.
                HomeCallback homeCallback = (HomeCallback) this.callback;
                if (IntruderManager.getInstance().lastRecord != null) {
                    HomeActivity activity = homeCallback.activity;
                    // While the activity waits on a permission check or an unlock, the record is
                    // stored for later instead of notifying now; otherwise message 18 goes to its
                    // handler.
                    if (activity.pendingPermissionCheck || activity.waitingForUnlock) {
                        activity.pendingFingerprintLock = IntruderManager.getInstance().lastRecord;
                    } else {
                        activity.messageHandler.sendEmptyMessage(18);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
