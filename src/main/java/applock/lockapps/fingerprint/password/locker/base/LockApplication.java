/*
 * An Application subclass that counts created and started activities through its own lifecycle
 * callbacks and uses those counts to spot foreground and background moves. When the started count
 * goes from 0 to 1, it checks skip flags, the password setting, excluded screens, per-activity
 * opt-outs and a 3-second start-up grace period, and only if all of them pass does it open
 * LockAppActivity. When the started count drops to 0, it schedules a backup or closes screens,
 * depending on the last activity stopped. The skip flags are static and shared with RateUsHelper;
 * they are cleared in onCreate, when the app returns to the foreground, and when the created count
 * reaches 0.
 */
package applock.lockapps.fingerprint.password.locker.base;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cylalin.activity.AppHelpers;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Configuration;

import applock.lockapps.fingerprint.password.locker.activity.LockAppActivity;
import applock.lockapps.fingerprint.password.locker.activity.ThemeActivity;
import applock.lockapps.fingerprint.password.locker.activity.ThemeDetailActivity;

import app.ui.screens.BaseActivity;
import def.analytics.AnalyticsLogger;
import app.ui.text.CrashHandler;
import app.ui.text.PromoterInitListener;
import app.application.AppApplication;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import def.debug.Logger;
import kotlin.jvm.internal.Intrinsics;
import def.flags.BuildFlags;
import def.ia.EIA;
import app.analytics.LockConfig;
import app.analytics.LogUtil;
import def.logging.Loggers;
import def.base.ActivityBase;
import app.permission.HostCache;
import app.permission.PermissionManager;
import def.ra.ERA;
import app.welromex.AppResources;
import def.sf.ASF;
import def.sf.DSF;
import app.lock.support.ActivityTracker;
import app.lock.support.RateUsHelper;

import gallery.hidepictures.photovault.lockgallery.zl.activities.PrivateFolderActivity;
import gallery.hidepictures.photovault.lockgallery.zl.activities.RecycleFolderActivity;
import gallery.hidepictures.photovault.lockgallery.zl.content.BackupWorker;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

public class LockApplication extends AppApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver, Configuration.Provider {
    public long startTime;
    /**
     * Process-wide context, written only through setAppContext; onCreate sets it before anything
     * reads it.
     */
    public static Context appContext;
    /**
     * The first non-null context wins: null arguments and any later calls are ignored, so the
     * stored value never changes once set.
     */
    public static void setAppContext(Context cxt) {
        if (appContext == null && cxt != null) {
            appContext = cxt;
        }
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        // As the Configuration.Provider, the app supplies the WorkManager setup, and here every
        // option is left at its default.
        Configuration.Builder builder = new Configuration.Builder();
        return builder.build();
    }

    @Override
    public void onActivityPreResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    /**
     * Started minus stopped activities. It is 0 with nothing visible and changes from 0 to 1 only
     * on a return to the foreground. Moving between the app's own screens starts the new activity
     * before the old one stops, so the count goes 1, 2, 1 and never passes through 0.
     */
    public int startedActivityCount = 0;
    /**
     * Created minus destroyed activities; it reaches 0 once every activity in the process is gone.
     */
    public int createdActivityCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        createdActivityCount++;
        if (activity != null) {
            LogUtil.logWithContext(activity, String.format("++++++++++++++++++ %s ++++++++++++++++++", activity.getClass().getSimpleName()));
        }
        ActivityTracker tracker = ActivityTracker.getInstance();
        // Activities that are already finishing are not tracked, and the tracker holds the rest
        // only through weak references, so it does not keep destroyed activities alive.
        if (activity != null && !activity.isFinishing()) {
            ((List) tracker.activities).add(new WeakReference(activity));
        }
    }
    @Override
    public void onActivityDestroyed(Activity activity) {
        createdActivityCount--;
        if (activity != null) {
            LogUtil.logWithContext(activity, String.format("--- %s ---", activity.getClass().getSimpleName()));
        }
        // With no activities left, any pending skip is dropped so the next launch is not let
        // through without a lock.
        if (createdActivityCount == 0) {
            // reset variables
            RateUsHelper.dialogShowing = false;
            RateUsHelper.storeOpened = false;
            RateUsHelper.feedbackOpened = false;
            AppApplication.skipLock = false;
        }
    }
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivityCount++;
        // Only the 0-to-1 change, a return from the background, leads to a lock check.
        if (startedActivityCount == 1) {
            // Any of these flags means the app was left for the rating dialog, the store, feedback
            // or an explicit skip, so no lock is shown on this return. They are cleared on that
            // return, when every activity is destroyed, or in onCreate.
            if (!RateUsHelper.dialogShowing && !RateUsHelper.storeOpened && !RateUsHelper.feedbackOpened && !AppApplication.skipLock) {
            } else {
                LogUtil.info(
                        (RateUsHelper.dialogShowing + ", " + RateUsHelper.storeOpened + ", " + RateUsHelper.feedbackOpened + ", " + AppApplication.skipLock));
                RateUsHelper.dialogShowing = false;
                RateUsHelper.storeOpened = false;
                RateUsHelper.feedbackOpened = false;
                AppApplication.skipLock = false;
                return;
            }
            // With no password set there is nothing to unlock, so no lock screen is shown.
            if (!LockConfig.getInstance(activity).hasPassword) return;
            // filter activities which don't need locking
            boolean isExcludedActivity = true;
            if (activity != null) {
                isExcludedActivity = TextUtils.equals(activity.getClass().getSimpleName(),
                        "CommonAdActivity") || TextUtils.equals(activity.getClass().getSimpleName(),
                        "SplashActivity") || TextUtils.equals(activity.getClass().getSimpleName(),
                        "LockAppActivity") || TextUtils.equals(activity.getClass().getSimpleName(),
                        "AdActivity") || TextUtils.equals(activity.getClass().getSimpleName(),
                        "FeedbackActivity") || TextUtils.equals(activity.getClass().getSimpleName(),
                        "PermissionGuideActivity") || TextUtils.equals(activity.getClass().getSimpleName(),
                        "LockEmptyActivity");
                if (isExcludedActivity) {
                    LogUtil.info("isExcludedActivity:" + activity.getClass().getSimpleName());
                }
            }
            if (isExcludedActivity) return;
            if (activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) activity;
                if (!baseActivity.isLockSelfEnabled()) {
                    LogUtil.info("disableLockSelf:" + activity.getClass().getSimpleName());
                    return;
                }
            }
            if (activity instanceof ActivityBase) {
                ActivityBase pageActivity = (ActivityBase) activity;
                if (!pageActivity.isLockSelfEnabled()) {
                    LogUtil.info("disableLockSelf:" + activity.getClass().getSimpleName());
                    return;
                } else if (pageActivity.tempDisableLock) {
                    LogUtil.info("disableTempLockSelf:" + activity.getClass().getSimpleName());
                    pageActivity.tempDisableLock = false;
                    return;
                }
            }
            // If the clock has moved back so startTime lies in the future, it is pulled to now so
            // the elapsed time below cannot be negative.
            if (this.startTime > System.currentTimeMillis()) {
                this.startTime = System.currentTimeMillis();
            }
            // no lock within 3s of app start
            if (System.currentTimeMillis() > this.startTime && System.currentTimeMillis() - this.startTime < 3000) {
                LogUtil.info("disableLockSelf < 3s");
                return;
            }
            int theme = LockAppActivity.themeIndex;
            try {
                // The lock screen is told it was opened for this app and should finish on success.
                // CLEAR_TOP reuses an existing LockAppActivity in the task instead of stacking a
                // second one, and a failed launch is only printed, not rethrown.
                Intent intent = new Intent(activity, LockAppActivity.class);
                intent.putExtra("intent_myself", true);
                intent.putExtra("intent_success_finish", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
        // The count reached 0, so the app went to the background, and only the activity stopped
        // last decides the extra work.
        if (startedActivityCount == 0) {
            //app goes to background
            if (activity instanceof PrivateFolderActivity) {
                Context context = ((PrivateFolderActivity) activity).getApplicationContext();
                Intrinsics.checkNotNullParameter(context, "context");
                // A one-time BackupWorker job is queued on the application context, so it does not
                // depend on the stopping activity.
                OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(BackupWorker.class).build();
                Intrinsics.checkNotNullExpressionValue(oneTimeWorkRequest, "OneTimeWorkRequestBuilder<BackupWorker>().build()");
                WorkManager.getInstance(context).enqueue(oneTimeWorkRequest);
            } else if (activity instanceof RecycleFolderActivity) {
                ((RecycleFolderActivity) activity).scheduleBackup();
            } else if (activity instanceof ThemeActivity || activity instanceof ThemeDetailActivity) {
                // Leaving the app from a theme screen closes the activities held by the tracker.
                ActivityTracker.getInstance().finishActivities();
            }
            if (activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) activity;
                // A BaseActivity can ask to be finished whenever the app goes to the background
                // from it.
                if (baseActivity.shouldFinishOnStop()) {
                    baseActivity.finish();
                }
            }

        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {

    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Start point for the 3-second grace period checked in onActivityStarted.
        startTime = System.currentTimeMillis();
        // Must come before the appContext read further down, which throws through
        // checkNotNullParameter if it is still null.
        setAppContext(getApplicationContext());
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        EIA.e(this);
        PromoterInitListener promoterInitListener = new PromoterInitListener(this);
        ASF.b().f = true;
        BuildFlags.promoter = DSF.a(promoterInitListener);

        //lifecycle
        registerActivityLifecycleCallbacks(this);
        // Besides the activity callbacks, the process lifecycle observer is attached; its ON_START
        // and ON_STOP handlers do nothing.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        PermissionManager.getInstance().logger = Loggers.DEFAULT;
        PermissionManager permissionManager = PermissionManager.getInstance();
        Objects.requireNonNull(permissionManager);
        HostCache.getInstance().cachedHost = null;
        permissionManager.channel = "it";

        try {
            ERA crashReporter = ERA.a();
            // Crash collection is turned off only when the debug check says this is a debug build;
            // if that check throws, collection stays on.
            boolean collectionEnabled = true;
            try {
                collectionEnabled = !BuildFlags.isDebug(this);
            } catch (Exception e) {
                // keep collection enabled
            }
            crashReporter.d(collectionEnabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsLogger.callback = new EmptyCallback();

        // The static skip flags are cleared at process start, so the first foreground move is
        // checked normally.
        RateUsHelper.dialogShowing = false;
        RateUsHelper.storeOpened = false;
        RateUsHelper.feedbackOpened = false;
        AppApplication.skipLock = false;

        AppResources appResources = AppResources.INSTANCE;
        Context context = appContext;
        Intrinsics.checkNotNullParameter(context, "context");
        AppHelpers.appContext = context;
        Logger.enabled = true;
    }

    class EmptyCallback implements AnalyticsLogger.Callback {

    }

    @Override
    public void onTrimMemory(int level) {
        // Only TRIM_MEMORY_RUNNING_LOW asks for garbage collection; every level still goes on to
        // the superclass.
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                System.gc();
                break;
        }
        super.onTrimMemory(level);
    }

    /**
     * Always returns 0.
     */
    public int mzNightModeUseOf() {
        return 0;

    }
}
