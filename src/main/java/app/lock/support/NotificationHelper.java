/*
 * Builds the low-priority ongoing notification shown for the lock service on the
 * lock_alarm_channel channel. On Android O and later, createNotificationChannel must have created
 * that channel before the notification is posted. buildNotification reads the saved fake icon
 * label from LockConfig to choose the icon bitmap, small icon and text, so a disguised app shows
 * as a calculator or browser. Tapping the notification opens this package's launcher activity.
 */
package app.lock.support;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import applock.lockapps.fingerprint.password.locker.base.LockApplication;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import def.ra.ERA;
import app.analytics.LockConfig;
import app.analytics.ScreenHelper;

import java.util.Objects;

import selravex.applockfinger.fingerprintapplock.R;

public class NotificationHelper {

    public static NotificationHelper instance;

    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    public void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // The channel is silent, with no sound, badge, lights or vibration, uses low
                // importance, and is named with the short app name.
                NotificationChannel channel = new NotificationChannel("lock_alarm_channel",
                        context.getResources().getString(R.string.app_name_short),
                        NotificationManager.IMPORTANCE_LOW);
                channel.setSound(null, null);
                channel.setShowBadge(false);
                channel.enableLights(false);
                channel.enableVibration(false);
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.createNotificationChannel(channel);
                }
            } catch (Exception e) {
                ERA.a().c(e);
            }
        }
    }

    public Notification buildNotification(Context context) {
        // The intent names an action, category and package but no class, so it resolves to
        // whichever launcher entry of the package is enabled.
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setPackage("selravex.applockfinger.fingerprintapplock");
        int flag;
        int layoutId;
        // Android S and later require an explicit mutability flag, so they get FLAG_IMMUTABLE and
        // the S layout; earlier versions use FLAG_UPDATE_CURRENT and the older layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_IMMUTABLE;
            layoutId = R.layout.view_notification_mini_s;
        } else {
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
            layoutId = R.layout.view_notification_mini;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flag);
        LauncherShortcutManager aLauncherShortcutHelper = LauncherShortcutManager.getInstance();
        Objects.requireNonNull(aLauncherShortcutHelper);
        String fakeIconLabel = LockConfig.getInstance(context).fakeIconLabel;
        int iconRes;
        // Uses the same six labels as getIconResource, mapped to the _noti variants; any other
        // label uses ic_launcher_noti.
        if (TextUtils.equals(fakeIconLabel, "calculator1")) {
            iconRes = R.mipmap.ic_calculator_o_noti;
        } else if (TextUtils.equals(fakeIconLabel, "calculator2")) {
            iconRes = R.mipmap.ic_calculator_b_noti;
        } else if (TextUtils.equals(fakeIconLabel, "calculator3")) {
            iconRes = R.mipmap.ic_calculator_g_noti;
        } else if (TextUtils.equals(fakeIconLabel, "browser1")) {
            iconRes = R.mipmap.ic_browser_o_noti;
        } else if (TextUtils.equals(fakeIconLabel, "browser2")) {
            iconRes = R.mipmap.ic_browser_b_noti;
        } else if (TextUtils.equals(fakeIconLabel, "browser3")) {
            iconRes = R.mipmap.ic_browser_g_noti;
        } else {
            iconRes = R.mipmap.ic_launcher_noti;
        }
        // The bitmap is decoded from the application context's resources and is placed in the view
        // only below S.
        Bitmap iconBitmap = BitmapFactory.decodeResource(LockApplication.appContext.getResources(), iconRes);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
        LauncherShortcutManager shortcutManager2 = LauncherShortcutManager.getInstance();
        Objects.requireNonNull(shortcutManager2);
        String fakeIconLabel2 = LockConfig.getInstance(context).fakeIconLabel;
        String contentText;
        // Prefix tests accept any calculator or browser label: for example "browser3" gives the
        // tap-quickly text with the lowercased browser name, while the empty default label gives
        // the privacy text.
        if (fakeIconLabel2.startsWith("calculator") || fakeIconLabel2.startsWith("browser")) {
            String appLabel;
            String fakeIconLabel3 = LockConfig.getInstance(context).fakeIconLabel;
            if (fakeIconLabel3.startsWith("calculator")) {
                appLabel = context.getResources().getString(R.string.calculator);
            } else if (fakeIconLabel3.startsWith("browser")) {
                appLabel = context.getResources().getString(R.string.browser);
            } else {
                appLabel = context.getResources().getString(R.string.app_name);
            }
            contentText = context.getResources().getString(R.string.tap_quickly_open_x,
                    appLabel.toLowerCase());
        } else {
            contentText = context.getResources().getString(R.string.protect_your_privacy);
        }
        remoteViews.setTextViewText(R.id.app_content, contentText);
        // Text colour follows the system dark mode: white when dark, black_a70 when light.
        boolean isDarkMode = ScreenHelper.isDarkMode(context);
        remoteViews.setTextColor(R.id.app_content, isDarkMode ? context.getColor(R.color.white)
                : context.getColor(R.color.black_a70));
        // Below S, the background colour and icon bitmap are set here; from S on, only the text of
        // the S layout is changed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            remoteViews.setInt(R.id.notification_layout, "setBackgroundColor",
                    isDarkMode ? context.getColor(R.color.primary_color) : context.getColor(R.color.white));
            remoteViews.setImageViewBitmap(R.id.notification_mini_icon, iconBitmap);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "lock_alarm_channel");
        LauncherShortcutManager shortcutManager3 = LauncherShortcutManager.getInstance();
        Objects.requireNonNull(shortcutManager3);
        String fakeIconLabel4 = LockConfig.getInstance(context).fakeIconLabel;
        int smallIcon;
        // The small icon is chosen by prefix alone, so all three variants of a disguise share one
        // status-bar icon.
        if (fakeIconLabel4.startsWith("calculator")) {
            smallIcon = R.drawable.ic_notification_calculator;
        } else if (fakeIconLabel4.startsWith("browser")) {
            smallIcon = R.drawable.ic_notification_browse;
        } else {
            smallIcon = R.drawable.ic_notification_default;
        }
        builder.setSmallIcon(smallIcon);
        builder.setCustomContentView(remoteViews);
        builder.setAutoCancel(false);
        // -2 is NotificationCompat.PRIORITY_MIN; together with setOngoing(true) and no
        // auto-cancel, tapping opens the app without removing the notification.
        builder.setPriority(-2);
        builder.setContentIntent(pendingIntent);
        builder.setOngoing(true);
        return builder.build();
    }
}
