/*
 * A Runnable that loads the icon of the app named by the activity's appInfo.packageName from the
 * package manager, shows it in the lock screen's appIcon view, and then sends an unlock_show
 * analytics event.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.analytics.AnalyticsSender;
import app.analytics.ExecutorHolder;

import java.util.Locale;

public class AppIconLoader implements Runnable {
    public final LockAppActivity activity;

    public AppIconLoader(LockAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Drawable appIcon = this.activity.getPackageManager().getApplicationIcon(this.activity.appInfo.packageName);
            if (appIcon != null) {
                // The view update is posted through ExecutorHolder.mainHandler, and appIcon is
                // read and null-checked inside the posted task, because the view may not be set by
                // the time the task runs.
                ExecutorHolder.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ImageView iconView = activity.appIcon;
                        if (iconView != null) {
                            iconView.setImageDrawable(appIcon);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This still runs when the icon lookup throws, because the catch only logs the error. The
        // event carries the default locale's country and the locked package name.
        AnalyticsSender.sendGaEventWithParams(this.activity.getApplicationContext(), "unlock_show", Locale.getDefault().getCountry(), this.activity.appInfo.packageName);
    }
}
