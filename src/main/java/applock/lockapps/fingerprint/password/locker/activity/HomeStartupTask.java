/*
 * Does home-screen startup bookkeeping. It stores whether the background permission is held, logs
 * the lock-enabled flag, and marks the new-user flow done both in the LockConfig singleton and in
 * shared preferences. If the storage permission check with code 2 passes, it queues an
 * IndexedRunnable with index 13 on the shared executor, whose callback clears the
 * "isRecoveryPrivate" flag.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import app.backup.ExecutorHolder;
import app.backup.DatabaseBackup;
import kotlin.jvm.functions.Function1;
import app.util2.ImageUtils;
import app.permission.BackgroundPermissionHelper;
import kotlin.Unit;
import app.directory.DatabaseManager;
import def.tasks.IndexedRunnable;
import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import app.analytics.LogUtil;

public class HomeStartupTask implements Runnable {
    public final HomeActivity homeActivity;
    public HomeStartupTask(HomeActivity homeActivity)
    {
        this.homeActivity = homeActivity;
    }

    @Override
    public void run() {
        // The permission is re-checked on every run, so the stored flag follows the current grant
        // state.
        LockSharedPrefs.getInstance().putBoolean(homeActivity, "is_got_base_permission", BackgroundPermissionHelper.getInstance().hasPermission(homeActivity));
        LogUtil.logDefault("AppLock:" + LockConfig.getInstance(homeActivity).lockEnabled);
        LockConfig lockConfig = LockConfig.getInstance(homeActivity);
        // Both the in-memory field and the preference are set, so this process and later launches
        // agree.
        lockConfig.isNewUserModelDone = true;
        LockSharedPrefs.getInstance().putBoolean(homeActivity, "is_new_user_model_done", true);
        if (ImageUtils.hasStoragePermission(homeActivity, 2)) {

            // Clears the private-recovery flag once the background task has run.
            Function1<Object, Object> callback = new Function1<Object, Object>() {
                @Override
                public Object invoke(Object restored) {
                    DatabaseManager.getInstance(homeActivity).setBoolean("isRecoveryPrivate", false);
                    return Unit.INSTANCE;
                }
            };

            DatabaseBackup holder = DatabaseBackup.INSTANCE;
            // The task runs off the calling thread. Whenever the callback is invoked, it writes
            // false and ignores the value it receives.
            ExecutorHolder.executor.execute(new IndexedRunnable(callback, 13));
        }
    }
}
