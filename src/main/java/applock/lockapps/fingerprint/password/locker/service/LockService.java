/*
 * Keeps the lock running as a sticky foreground service. A Timer that LockOverlayTask starts from
 * the shared executor runs LockTimerTask, which reads usage events off the main thread and posts
 * each package it finds to handler; there onForegroundPackage applies the relock rule to
 * unlockedApps and shows or removes the single reused LockAppWindow. Unlocks come back through
 * unlockApp, for example from the BROADCAST_UNLOCKED local broadcast, and screen-off clears every
 * unlock when lockMode is -1. onStartCommand starts the timer again; onDestroy stops it before
 * removing the overlay and the receivers.
 */
package applock.lockapps.fingerprint.password.locker.service;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.analytics.ExecutorHolder;
import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;
import app.analytics.LogUtil;
import app.lock.support.NotificationHelper;
import app.lockservice.LockOverlayTask;
import applock.lockapps.fingerprint.password.locker.receiver.MasterReceiver;
import applock.lockapps.fingerprint.password.locker.view.LockAppWindow;
import cylalin.activity.FAA;
import def.model.AppInfo;

/**
 * The foreground service that keeps the lock: every 200 ms its LockTimerTask reads the app in
 * front from UsageStatsManager, and a locked app that is not let through gets the LockAppWindow
 * overlay. The relock rule is LockConfig.lockMode: 0 relocks an app once another app comes to the
 * front, -1 when the screen goes off, a positive value that many seconds after the app was left.
 */
public class LockService extends Service implements LockAppWindow.LockServiceHost {
    public static final String ACTION_START_TIMER = "start_timer";
    /**
     * The three local actions are handled by localReceiver in registerReceivers;
     * BROADCAST_UNLOCKED carries the package in the "package_name" extra.
     */
    public static final String BROADCAST_START_TIMER = "selravex.applockfinger.fingerprintapplock.start_timer";
    public static final String BROADCAST_STOP = "selravex.applockfinger.fingerprintapplock.stop_lock_service";
    public static final String BROADCAST_UNLOCKED = "selravex.applockfinger.fingerprintapplock.unlock_success_in_activity";

    /** 1 while a LockService instance is created, 0 otherwise. */
    public static int sState;
    public static int serviceState;
    /** The small logo and close icon on the overlay; cleared for good by its close dialog. */
    public static boolean iconLogoVisible = true;
    /** The overlay's logo animation was cut short (its follow-up runnable found it running). */
    public static boolean animationCancelled;

    /**
     * The main-thread handler the timer posts to, so every lock decision runs on one thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Timer timer;
    public TimerTask timerTask;
    /** The package the overlay is (or was last) shown for. */
    public String lockedPackage;
    public boolean unlocked;
    public LockAppWindow lockWindow;
    public WindowManager windowManager;
    /** Let-through packages, with the time each was left (0 while it is in front). */
    public final Map<String, Long> unlockedApps = new HashMap<>();
    /** The last app seen in front (this app's own screens are not counted). */
    public volatile String foregroundPackage;
    /**
     * Timestamp of the newest move-to-foreground event taken, 0 until the first; only
     * queryForegroundPackage writes it, on the timer thread.
     */
    public long lastEventTime;
    /**
     * The night bits of uiMode, compared in onConfigurationChanged.
     */
    public int nightMode;

    public MasterReceiver masterReceiver;
    public BroadcastReceiver screenReceiver;
    public BroadcastReceiver localReceiver;

    /** Reads the app in front; the lock decision runs on the main thread. */
    public class LockTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer's own thread; only a non-null package is posted.
            final String pkg = queryForegroundPackage();
            if (pkg != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onForegroundPackage(pkg);
                    }
                });
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sState = 1;
        serviceState = 1;
        // startForeground runs here and again in every onStartCommand, so the notification is up
        // from creation and on each start, sticky restarts included.
        startAsForeground();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        LockConfig config = LockConfig.getInstance(this);
        // The flag is written to prefs under "lock_service_has_start" only on the first creation
        // that finds it unset.
        if (!config.lockServiceStarted) {
            config.lockServiceStarted = true;
            LockSharedPrefs.getInstance().putBoolean(this, "lock_service_has_start", true);
        }
        registerReceivers();
        LogUtil.logDefault("LockService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startAsForeground();
        // After a sticky restart the intent is null, which the log check allows for.
        LogUtil.logDefault("LockService onStartCommand, action:" + (intent == null ? null : intent.getAction()));
        startTimer();
        // START_STICKY has the system recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The timer stops first so no new package reads are posted, then the overlay and the
        // receivers go.
        stopTimer();
        removeLockWindow();
        unregisterReceivers();
        sState = 0;
        serviceState = 0;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the night bits are compared, so other uiMode changes don't restart the service.
        int mode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mode != nightMode) {
            // Light/dark changed: the service is started again so the notification and the
            // overlay pick up the new colours.
            nightMode = mode;
            handler.post(new FAA(this, 4));
        }
        // An attached overlay is laid out again for the new orientation.
        if (lockWindow != null && lockWindow.isAttachedToWindow()) {
            lockWindow.setScreen(getScreenMode());
        }
    }

    public void startAsForeground() {
        NotificationHelper.getInstance().createNotificationChannel(this);
        // From Android 14 a foreground service type must be given; the special-use type is passed,
        // with notification id 1 on both paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(1, NotificationHelper.getInstance().buildNotification(this), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
        } else {
            startForeground(1, NotificationHelper.getInstance().buildNotification(this));
        }
    }

    /** LockOverlayTask checks the gates and loads the locked list, then starts the timer. */
    public void startTimer() {
        // The timer is not built here; the task runs on the shared executor and starts it from
        // there.
        ExecutorHolder.getExecutor().execute(new LockOverlayTask(this));
    }

    public void stopTimer() {
        // Cancelling the task and then the Timer ends the timer thread, and nulling both marks the
        // timer as stopped.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    /** Lets the package through: the overlay goes and the relock rule takes over. */
    public void unlockApp(String pkg) {
        // The overlay is removed only when the let-through package is the one it covers.
        if (TextUtils.equals(pkg, lockedPackage)) {
            removeLockWindow();
        }
        if (!TextUtils.isEmpty(pkg)) {
            // A package in front gets 0, since it is still in use; otherwise the current time
            // becomes its leave time. A null or empty package, such as a broadcast without the
            // extra, is ignored.
            unlockedApps.put(pkg, TextUtils.equals(pkg, foregroundPackage) ? 0L : System.currentTimeMillis());
        }
    }

    /** The newest app moved to the front among the usage events since the last read. */
    public String queryForegroundPackage() {
        UsageStatsManager manager = LockConfig.getInstance(this).usageStatsManager;
        if (manager == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        // The first read looks back 60 s: with lastEventTime 0 and now 1,000,000, begin is
        // 940,000; later reads start at the last event's time.
        long begin = lastEventTime > 0 ? lastEventTime : now - 60000;
        String pkg = null;
        try {
            // begin is inclusive and end exclusive, so now + 1 takes in events stamped at now, and
            // the event at lastEventTime is read again; the same package is then reported on each
            // tick, and the callers handle repeats.
            UsageEvents events = manager.queryEvents(begin, now + 1);
            UsageEvents.Event event = new UsageEvents.Event();
            while (events != null && events.hasNextEvent()) {
                events.getNextEvent(event);
                // The newest event wins, and among equal timestamps the later one in order.
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND && event.getTimeStamp() >= lastEventTime) {
                    lastEventTime = event.getTimeStamp();
                    pkg = event.getPackageName();
                }
            }
        } catch (Exception e) {
            // A failing query is logged and gives whatever package was found before the failure,
            // or null.
            e.printStackTrace();
        }
        return pkg;
    }

    /** Applies the relock rule for the app that left the front, then locks the new one if needed. */
    public void onForegroundPackage(String pkg) {
        // Because this app's own package returns early, going from a locked app to this app's
        // screens and back leaves previous unchanged and starts no relock timing.
        if (TextUtils.isEmpty(pkg) || TextUtils.equals(pkg, getPackageName())) {
            return;
        }
        String previous = foregroundPackage;
        foregroundPackage = pkg;
        int lockMode = LockConfig.getInstance(this).lockMode;
        long now = System.currentTimeMillis();
        // lockMode 0 drops the app left behind, so it locks on its next visit; any other mode
        // stamps its leave time, but only positive modes read it at 827, so with -1 it stays
        // unlocked until screen-off clears the map.
        if (previous != null && !previous.equals(pkg)) {
            if (lockMode == 0) {
                unlockedApps.remove(previous);
            } else if (unlockedApps.containsKey(previous)) {
                unlockedApps.put(previous, now);
            }
            // The locked app was left with its overlay still up (e.g. Home was pressed).
            if (previous.equals(lockedPackage)) {
                removeLockWindow();
            }
        }
        Long leftAt = unlockedApps.get(pkg);
        if (leftAt != null) {
            // With lockMode 30, an app left at 100,000 ms and back at 131,000 is 31,000 > 30,000
            // past, so it is removed and locked again; back at 120,000 it is marked 0 and let
            // through. A leftAt of 0 never expires.
            if (lockMode > 0 && leftAt > 0 && now - leftAt > lockMode * 1000L) {
                unlockedApps.remove(pkg);
            } else {
                unlockedApps.put(pkg, 0L);
                return;
            }
        }
        // An app that is not let through gets the overlay only if it is in lockedApps and
        // lockEnabled is set.
        AppInfo lockedApp = findLockedApp(pkg);
        if (lockedApp != null && LockConfig.getInstance(this).lockEnabled) {
            showLockWindow(lockedApp);
        }
    }

    public AppInfo findLockedApp(String pkg) {
        List<AppInfo> lockedApps = LockConfig.getInstance(this).lockedApps;
        // Before the locked list is loaded, nothing is locked.
        if (lockedApps == null) {
            return null;
        }
        for (AppInfo app : lockedApps) {
            if (app != null && TextUtils.equals(app.packageName, pkg)) {
                return app;
            }
        }
        return null;
    }

    public void showLockWindow(AppInfo app) {
        // An overlay already attached for this package is left as it is, so repeated ticks don't
        // rebuild it.
        if (lockWindow != null && lockWindow.isAttachedToWindow() && TextUtils.equals(app.packageName, lockedPackage)) {
            return;
        }
        // Any overlay for another package is taken down first; the window object is reused.
        removeLockWindow();
        if (lockWindow == null) {
            lockWindow = new LockAppWindow(this, this);
        }
        lockedPackage = app.packageName;
        unlocked = false;
        String label = app.getLabel();
        // The label falls back from AppInfo to the PackageManager's label, and to the package name
        // when that lookup throws, such as for a package no longer installed.
        if (TextUtils.isEmpty(label)) {
            try {
                label = getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(app.packageName, 0)).toString();
            } catch (Exception e) {
                label = app.packageName;
            }
        }
        try {
            // If addView throws, such as without the overlay permission, the error is logged and
            // no overlay appears.
            windowManager.addView(lockWindow, createLayoutParams());
            lockWindow.bindLockWindow(this, app.packageName, label, getScreenMode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeLockWindow() {
        if (lockWindow == null) {
            return;
        }
        try {
            // The view is detached only when attached or parented, while release always runs; the
            // window object is kept for the next showLockWindow.
            if (lockWindow.isAttachedToWindow() || lockWindow.getParent() != null) {
                windowManager.removeViewImmediate(lockWindow);
            }
            lockWindow.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 0 is landscape and 1 portrait, as LockAppWindow.setScreen takes it. */
    public int getScreenMode() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
    }

    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From Android 8 overlays must use TYPE_APPLICATION_OVERLAY; earlier versions take
        // TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Without FLAG_NOT_FOCUSABLE the full-screen overlay takes focus and input over the locked
        // app.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        return params;
    }

    public void registerReceivers() {
        masterReceiver = new MasterReceiver();
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package added and removed broadcasts match only with the "package" data scheme.
        packageFilter.addDataScheme("package");
        registerSystemReceiver(masterReceiver, packageFilter);
        // The same receiver is registered under a second filter; one unregisterReceiver call
        // removes both.
        registerSystemReceiver(masterReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // lockMode is read when the screen goes off, and only -1 clears every unlock, so
                // each locked app asks again afterwards.
                if (LockConfig.getInstance(context).lockMode == -1) {
                    unlockedApps.clear();
                }
            }
        };
        registerSystemReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        localReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (BROADCAST_STOP.equals(action)) {
                    stopSelf();
                } else if (BROADCAST_START_TIMER.equals(action)) {
                    startTimer();
                } else if (BROADCAST_UNLOCKED.equals(action)) {
                    unlockApp(intent.getStringExtra("package_name"));
                }
            }
        };
        IntentFilter localFilter = new IntentFilter(BROADCAST_STOP);
        localFilter.addAction(BROADCAST_START_TIMER);
        localFilter.addAction(BROADCAST_UNLOCKED);
        // Local broadcasts stay inside the app.
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, localFilter);
    }

    public void registerSystemReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the export flag is passed explicitly, since these receivers take
            // system broadcasts; earlier versions take no flag.
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    public void unregisterReceivers() {
        try {
            if (masterReceiver != null) {
                unregisterReceiver(masterReceiver);
            }
            if (screenReceiver != null) {
                unregisterReceiver(screenReceiver);
            }
            if (localReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fields are nulled even when unregistering threw.
        masterReceiver = null;
        screenReceiver = null;
        localReceiver = null;
    }
}
