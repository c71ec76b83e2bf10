/*
 * Handles package added, package removed and user-present broadcasts. A new install is recorded
 * once per package and shown in a shared new-app lock prompt. A removal is confirmed only after 2
 * seconds, to let a quick re-add cancel it. The package-added path that runs to completion and the
 * user-present path with locking on go on to start the lock service; every other path returns
 * first. Any throwable goes to the crash reporter.
 */
package applock.lockapps.fingerprint.password.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import applock.lockapps.fingerprint.password.locker.base.LockApplication;

import app.dialog.security.NewAppLockView;
import def.event.ConfigReloadEvent;
import app.analytics.AnalyticsSender;
import app.analytics.AppLockUpdateTask;
import app.analytics.AppUtils;
import app.analytics.ExecutorHolder;
import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import app.analytics.LogUtil;
import def.model.AppInfo;
import org.greenrobot.eventbus.EventBus;
import def.ra.ERA;
import app.lock.support.LockServiceController;
import app.lock.support.PatternViewStyler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MasterReceiver extends BroadcastReceiver {
    /**
     * Packages whose removal is still waiting for the delayed check; a re-add within the delay
     * deletes the entry and cancels that check.
     */
    public static Map<String, Boolean> removedPackages = new HashMap<>();

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        System.currentTimeMillis();
        try {
            if (TextUtils.isEmpty(action)) {
                return;
            }
            LogUtil.log("MasterReceiver:" + action);
            if (TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)) {
                if (TextUtils.isEmpty(intent.getDataString())) {
                    return;
                }
                // Drops the 8-character "package:" scheme, so "package:com.example.app" becomes
                // "com.example.app".
                String packageName = intent.getDataString().substring(8);
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                // A re-add cancels a pending removal, so the delayed task below finds no entry and
                // does nothing.
                if (removedPackages.containsKey(packageName) && removedPackages.get(packageName)) {
                    removedPackages.remove(packageName);
                }
                // EXTRA_REPLACING marks an update of an installed app, not a new app.
                if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    return;
                }
                if (!LockConfig.getInstance(context).lockEnabled) return;

                if (!LockConfig.getInstance(context).isNewUserModelDone)
                    return;
                boolean gotBasePermission = false;
                try {
                    // A failed preference read counts as the base permission not being granted.
                    gotBasePermission = LockSharedPrefs.getInstance().getPrefs(context).getBoolean("is_got_base_permission", false);
                } catch (Exception e) {
                    // treated as not granted
                }
                if (!gotBasePermission)
                    return;
                if (LockConfig.lastUpdateTimes == null)
                    LockConfig.lastUpdateTimes = new HashMap<>();
                // lastUpdateTimes acts as a set of handled packages: each one is processed once,
                // until its confirmed removal deletes the key.
                if (LockConfig.lastUpdateTimes.containsKey(packageName))
                    return;
                LockConfig.lastUpdateTimes.put(packageName, System.currentTimeMillis());
                EventBus.getDefault().post(new ConfigReloadEvent());
                if (!LockConfig.getInstance(context).lockEnabled) return;
                // The new-app setting defaults to on when it has never been stored.
                if (LockSharedPrefs.getInstance().getBoolean2(context, "enable_lock_new_app", true)) {
                    List<AppInfo> list = LockConfig.getInstance(context).newApps;
                    Objects.requireNonNull(LockConfig.getInstance(context));
                    AppInfo appInfo = new AppInfo(packageName);
                    try {
                        appInfo.appName = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.loadLabel(context.getPackageManager()).toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The shared new-app list skips any entry equal to one already in it.
                    if (!list.contains(appInfo)) {
                        list.add(appInfo);
                    }
                    if (PatternViewStyler.getInstance().styleHelper == null) {
                        // The prompt view is created once with the application context and reused
                        // for every later install.
                        PatternViewStyler.getInstance().styleHelper = new NewAppLockView(LockApplication.appContext, new NewAppLockView.NewAppLockListener() {
                        });
                    }
                    NewAppLockView newAppLockView = PatternViewStyler.getInstance().styleHelper;
                    newAppLockView.newApps = list;
                    // The handler gets message 200 if the view is already attached to a window,
                    // and 100 otherwise.
                    if (newAppLockView.rootView.isAttachedToWindow()) {
                        newAppLockView.handler.sendEmptyMessage(200);
                    } else {
                        newAppLockView.handler.sendEmptyMessage(100);
                    }
                    AnalyticsSender.send(newAppLockView.getContext(), "locknew_show", "");
                }
            } else if ((TextUtils.equals(action, Intent.ACTION_PACKAGE_REMOVED) && !TextUtils.isEmpty(intent.getDataString()))) {
                Uri packageNameUri = intent.getData();
                if (packageNameUri != null) {
                    String packageName = packageNameUri.toString().substring(8);
                    if (TextUtils.isEmpty(packageName)) {
                        return;
                    }
                    removedPackages.put(packageName, true);
                    final String removedPackage = packageName;
                    // Example: a removal followed by a re-add 500 ms later deletes the entry, so
                    // at 2,000 ms nothing happens. With no re-add, the package is dropped from
                    // lastUpdateTimes and pendings, and the config update runs only if the package
                    // is still not installed.
                    ExecutorHolder.mainHandler.postDelayed(new Runnable() {

                        public void run() {
                            if (removedPackages.containsKey(removedPackage) && removedPackages.get(removedPackage)) {
                                if (!AppUtils.isPackageInstalled(context, removedPackage)) {
                                    String str = removedPackage;
                                    if (LockConfig.lastUpdateTimes != null && LockConfig.lastUpdateTimes.containsKey(str)) {
                                        LockConfig.lastUpdateTimes.remove(str);
                                    }
                                    removedPackages.remove(str);
                                    LockConfig lockConfig = LockConfig.getInstance(LockApplication.appContext);
                                    Context appContext = LockApplication.appContext;
                                    AppInfo removedApp = new AppInfo(str);
                                    // The update task runs on the shared executor with the flag
                                    // set to true, and then listeners are told to reload the
                                    // config.
                                    ExecutorHolder.getExecutor().execute(new AppLockUpdateTask(lockConfig, removedApp, appContext, true));
                                    EventBus.getDefault().post(new ConfigReloadEvent());
                                }
                            }
                        }

                    }, 2000);
                    // Removal never reaches the lock service start, with or without a URI.
                    return;
                }
                return;
            } else if (TextUtils.equals(action, Intent.ACTION_USER_PRESENT)) {
                // Screen unlock goes on to the lock service start only while locking is turned on.
                if (!LockConfig.getInstance(context).lockEnabled) return;
            } else {
                return;
            }
            if (context == null)
                return;
        } catch (Throwable e2) {
            // Any throwable is passed to ERA.a().c and the method returns; if that call throws,
            // the error is rethrown.
            try {
                ERA.a().c(e2);
                return;
            } catch (Throwable th) {
                throw th;
            }
        }
        // Reached after a completed new-app pass or a user-present event with locking on; the
        // application context is used because the receiver's context is short-lived.
        LockServiceController.getInstance().startLockService(context.getApplicationContext(), false, null, "MasterReceiver");
    }
}
