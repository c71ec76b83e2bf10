/*
 * Runs the splash screen. onCreate applies the locale, sets the layout and posts a
 * MultiTaskRunnable with selector 4 to a main-looper handler. initSplashAds either posts a
 * SplashInitTask on the content layout or calls showAdOrProceed directly. showAdOrProceed starts
 * CommonAdActivity when AdHelper.activity is null and then sends message 2. Message 2 may request
 * the notification permission; otherwise it opens LockAppActivity and finishes, which message 3
 * always does. onDestroy clears and nulls the handler.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import cylalin.appcompat.widget.MultiTaskRunnable;

import applock.lockapps.fingerprint.password.locker.R;
import applock.lockapps.fingerprint.password.locker.ads.CommonAdActivity;

import app.analytics.LocaleHelper;
import app.analytics.LogUtil;
import app.analytics.LockPrefs;
import app.mireria.SplashInitTask;
import app.ads.banner.AdHelper;
import def.imageloader.ImageLoaderUtil;
import app.lock.support.NotificationHelper;
import app.lock.support.NotificationPermissionHelper;

public class SplashActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread. It is set to null in
     * onDestroy, after which no queued message runs.
     */
    public Handler handler = new SplashHandler(Looper.getMainLooper());

    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleHelper.applyLocale(this);
        setContentView(R.layout.activity_splash);
        // Posting defers the runnable until after onCreate returns and the layout is set.
        handler.post(new MultiTaskRunnable(this, 4));
    }


    public class SplashHandler extends Handler {
        public SplashHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // The request is made only where post-notification is supported and the cached
                    // apply_notifi_in_splash flag, which defaults to true, is set. If
                    // requestNotificationPermission returns true, this handler does nothing more
                    // and the screen stays open. A false result opens LockAppActivity at once.
                    if (NotificationPermissionHelper.isPostNotificationSupported() &&
                            LockPrefs.getFlagFromCache(SplashActivity.this, "apply_notifi_in_splash", true)) {
                        boolean granted = NotificationPermissionHelper.requestNotificationPermission(SplashActivity.this);
                        if (!granted) {
                            finishWithLockApp(SplashActivity.this);
                        }
                    } else {
                        finishWithLockApp(SplashActivity.this);
                    }
                    break;
                case 3:
                    finishWithLockApp(SplashActivity.this);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Removing every pending callback and message drops any queued 2 or 3, so neither can
            // launch LockAppActivity from a destroyed activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    public final void showAdOrProceed() {
        // Returns without starting anything or queuing a message once the activity is finishing or
        // destroyed.
        if (!isNotFinishing()) {
            return;
        }
        if (AdHelper.activity == null) {
            LogUtil.logDefault("SplashActivity, start CommonAdActivity");
            CommonAdActivity.startRestartActivity(this);
            // After CommonAdActivity is started, message 2 is delayed by 300 ms. When
            // AdHelper.activity is already set, message 2 goes out immediately.
            handler.sendEmptyMessageDelayed(2, 300);
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    public boolean isNotFinishing() {
        return !isDestroyed() && !isFinishing();
    }

    public final void initSplashAds() {
        // SplashInitTask is posted only when ImageLoaderUtil reports availability and the
        // init_admob_in_splash flag, which defaults to true, is set. Otherwise the ad step goes
        // straight to showAdOrProceed.
        if (ImageLoaderUtil.isAvailable(getApplicationContext())
                && LockPrefs.getFlagFromCache(this, "init_admob_in_splash", true)) {
            View contentLayout = findViewById(R.id.content_layout);
            contentLayout.post(new SplashInitTask(this));
        } else {
            showAdOrProceed();
        }
    }

    /**
     * Static, so the handler and the permission result share one hand-off: launch LockAppActivity
     * with false, then finish the splash.
     */
    public static void finishWithLockApp(SplashActivity activity) {
        LockAppActivity.launchSelf(activity, false);
        activity.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 102400 on devices that support post-notification is handled here.
        // Other results go only to the base class.
        if (NotificationPermissionHelper.isPostNotificationSupported()
                && requestCode == 102400) {
            NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
            boolean isEnabled = notificationManager.areNotificationsEnabled();
            LogUtil.logDefault("onRequestPermissionsResult, isEnabled:" + isEnabled);
            if (isEnabled) {
                // A notification with id 1 is posted only when notifications are enabled. The
                // hand-off to LockAppActivity and finish happen either way.
                notificationManager.notify(1, NotificationHelper.getInstance().buildNotification(this));
            }
            LockAppActivity.launchSelf(this, false);
            finish();
        }
    }
}
