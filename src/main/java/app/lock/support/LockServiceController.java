/*
 * Starts, stops and signals the lock service through one lazily created shared instance.
 * startLockService falls back to the application context, checks two permissions and whether the
 * service is running, and sends a killed-service analytics event when the config marks the service
 * as killed. It then starts the service, as a foreground service on API 26 and up. The async and
 * timer methods run that same logic on the shared executor, and the timer path sends a local
 * broadcast instead when the service is already up. stopService either broadcasts a stop and
 * cancels the unique work, or hands the request to a background task.
 */
package app.lock.support;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import applock.lockapps.fingerprint.password.locker.base.LockApplication;
import applock.lockapps.fingerprint.password.locker.service.LockService;

import app.analytics.AnalyticsSender;
import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import app.analytics.LogUtil;
import app.analytics.ExecutorHolder;
import app.analytics.AppUtils;
import androidx.work.WorkManager;
import androidx.core.content.ContextCompat;
import def.tasks.ContextTask;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import def.report.ErrorReporter;
import app.permission.PermissionManager;

/**
 * 启动LockService
 *
 */
public class LockServiceController {

    /**
     * Synchronized so two threads calling it first cannot each create their own instance.
     */
    public static synchronized LockServiceController getInstance() {
        if (instance == null) {
            instance = new LockServiceController();
        }
        return instance;
    }

    /**
     * True only when usage-stats access is granted and drawing over other apps is allowed; the
     * second check, Settings.canDrawOverlays, exists from API 23.
     */
    public boolean hasOverlayPermission(Context context) {
        return PermissionManager.getInstance().isUsageStatsGranted(context)
                && Settings.canDrawOverlays(context);
    }

    public static LockServiceController instance;

    /**
     * 启动LockService
     *
     * @param isForcibleStart 是否强制启动
     */
    public void startLockService(Context context, boolean isForcibleStart, String action, String logMsg) {
        // Every failure inside is caught and printed, so a start attempt never throws to its
        // caller on any thread.
        try {
            // A null context falls back to the application context; if that is also null, nothing
            // starts and nothing is logged.
            if (context == null) {
                context = LockApplication.appContext;
            }
            if (context == null) {
                return;
            }
            // Without both permissions the service is not started, even when the caller forces it.
            if (!hasOverlayPermission(context)) {
                LogUtil.recordLog("startLockService permission disable");
                return;
            }
            boolean isRunning = isLockServiceRunning(context);
            LogUtil.recordLog(logMsg + " isLockServiceRunning:" + isRunning + ", isForcibleStart:" + isForcibleStart);
            // A running service is restarted only when forced; otherwise the call ends after
            // logging.
            if (isRunning && !isForcibleStart) {
                return;
            }
            // The config says the service had been started but it is not running, so it is marked
            // killed. A stored app_version_code below 149 (default 1) clears that mark once and
            // stores 149, so on a later call in the same state the mark stays set.
            if (LockConfig.getInstance(context).lockServiceStarted && !isRunning) {
                LockConfig.getInstance(context).serviceKilled = true;
                if (149 > LockSharedPrefs.getInstance().getInt2(context, "app_version_code", 1)) {
                    LockConfig.getInstance(context).serviceKilled = false;
                    LockSharedPrefs.getInstance().putInt(context, "app_version_code", 149, false);
                }
            }
            // The event fires on each call while the shared config's killed flag is true; its
            // label is the manufacturer, an underscore and the lowercased device name, or just the
            // manufacturer and underscore when the device name is empty.
            if (LockConfig.getInstance(context).serviceKilled) {
                String manufacturer = PermissionManager.getInstance().getManufacturer();
                String device = Build.DEVICE;
                AnalyticsSender.sendGaEvent(context, "service_killed",
                        String.format("%s_%s", manufacturer, TextUtils.isEmpty(device) ? "" : device.toLowerCase()));
            }
            if (isForcibleStart || !isRunning) {
                ErrorReporter.getInstance().log(String.format("startForegroundService, %b, %b", isForcibleStart, isRunning));
                Intent intent = new Intent(context, LockService.class);
                // FLAG_INCLUDE_STOPPED_PACKAGES lets the intent reach the package even when it is
                // in the stopped state.
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

                // A null or empty action leaves the intent without one, which is what the async
                // path passes.
                if (!TextUtils.isEmpty(action)) {
                    intent.setAction(action);
                }
                // API 26 and up limits background service starts, so the foreground variant is
                // used there; such a service must then call startForeground promptly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(context, intent);
                } else {
                    context.startService(intent);
                }
                ErrorReporter.getInstance().log("startForegroundService, action:" + action);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止LockService
     *
     * @param isRealStop 是否真正停止
     */
    public void stopService(Context context, boolean isRealStop) {
        LogUtil.logDefault("stopService, isRealStop:" + isRealStop);
        // A real stop sends the stop action as a local broadcast and cancels the unique work named
        // protect_service_work; otherwise this controller, the context and 1 are handed to a
        // ContextTask on the shared executor.
        if (isRealStop) {
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(new Intent("selravex.applockfinger.fingerprintapplock.stop_lock_service"));
            WorkManager workScheduler = WorkManager.getInstance(context);
            workScheduler.cancelUniqueWork("protect_service_work");
        } else {
            ExecutorHolder.getInstance().execute(new ContextTask(this, context, 1));
        }
    }

    /**
     * 判断LockService是否正在运行
     */
    public boolean isLockServiceRunning(Context context) {
        // Matches the service by LockService's fully qualified class name.
        return AppUtils.isServiceRunning(context, LockService.class.getName());
    }

    /**
     * Runs startLockService on the shared executor with no action, so this returns before the
     * permission and running checks run.
     */
    public void startLockServiceAsync(final Context context, final boolean isForcibleStart, final String logMsg) {

        class StartLockServiceTask implements Runnable {
            @Override
            public void run() {
        startLockService(context, isForcibleStart, null, logMsg);
            }
        }

        ExecutorHolder.getInstance().execute(new StartLockServiceTask());
    }

    /**
     * 通知LockService重新开启计时器
     */
    public void startLockTimer(final Context context) {

        class StartLockTimerTask implements Runnable {
            @Override
            public void run() {
                boolean isLockServiceRunning = isLockServiceRunning(context);
                LogUtil.logDefault("startLockTimer, isLockServiceRunning:" + isLockServiceRunning);
                // A running service gets the start_timer local broadcast; a stopped one is
                // force-started with start_timer set as the intent's action.
                if (isLockServiceRunning) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("selravex.applockfinger.fingerprintapplock.start_timer"));
                } else {
                startLockService(context, true, "start_timer", "startLockTimer");
                }
            }
        }

        ExecutorHolder.getInstance().execute(new StartLockTimerTask());
    }
}
