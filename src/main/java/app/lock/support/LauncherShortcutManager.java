/*
 * Manages the launcher disguises. Each choice is a FakeIconItem whose alias names an activity
 * alias of SplashActivity, and an empty alias stands for SplashActivity itself. Switching disables
 * the old component, enables the new one, saves the alias to LockConfig and shared preferences,
 * restarts a running lock service, and clears stale launcher shortcuts. The saved alias also picks
 * the icon that getIconResource returns.
 */
package app.lock.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.text.TextUtils;

import applock.lockapps.fingerprint.password.locker.activity.SplashActivity;

import def.model.FakeIconItem;
import app.analytics.LockConfig;
import app.analytics.LockSharedPrefs;

import java.util.ArrayList;
import java.util.List;

import selravex.applockfinger.fingerprintapplock.R;

public class LauncherShortcutManager {


    public static LauncherShortcutManager instance;


    /**
     * Built once by getItems and reused; the context given on later calls is not used.
     */
    public List<FakeIconItem> items;
    /**
     * Set only by updateShortcuts.
     */
    public FakeIconItem currentItem;

    public static synchronized LauncherShortcutManager getInstance() {
        if (instance == null) {
            instance = new LauncherShortcutManager();
        }
        return instance;
    }

    public int getIconResource(Context context) {
        // Without a context the saved label cannot be read, so the default launcher icon is
        // returned.
        if (context == null) {
            return R.mipmap.ic_launcher;
        }
        LockConfig model = LockConfig.getInstance(context);
        String selected = model.fakeIconLabel;
        // Only the six exact labels map to disguise icons; for example "browser2" gives
        // ic_browser_b, while any other label, including empty or null, gives the default.
        if (TextUtils.equals(selected, "calculator1")) {
            return R.mipmap.ic_calculator_o;
        } else if (TextUtils.equals(selected, "calculator2")) {
            return R.mipmap.ic_calculator_b;
        } else if (TextUtils.equals(selected, "calculator3")) {
            return R.mipmap.ic_calculator_g;
        } else if (TextUtils.equals(selected, "browser1")) {
            return R.mipmap.ic_browser_o;
        } else if (TextUtils.equals(selected, "browser2")) {
            return R.mipmap.ic_browser_b;
        } else if (TextUtils.equals(selected, "browser3")) {
            return R.mipmap.ic_browser_g;
        } else {
            return R.mipmap.ic_launcher;

        }
    }

    public List<FakeIconItem> getItems(Context context) {
        // The list is fixed at seven entries: the default with an empty alias, then three
        // calculator and three browser variants; the third argument is 1 for the default, 2 for
        // the calculators and 3 for the browsers.
        if (items == null) {
            items = new ArrayList<>();
            FakeIconItem item0 = new FakeIconItem(context, "", 1, R.mipmap.ic_launcher);
            FakeIconItem item1 = new FakeIconItem(context, "calculator1", 2, R.drawable.ic_calculator_o);
            FakeIconItem item2 = new FakeIconItem(context, "calculator2", 2, R.drawable.ic_calculator_b);
            FakeIconItem item3 = new FakeIconItem(context, "calculator3", 2, R.drawable.ic_calculator_g);
            FakeIconItem item4 = new FakeIconItem(context, "browser1", 3, R.drawable.ic_browser_o);
            FakeIconItem item5 = new FakeIconItem(context, "browser2", 3, R.drawable.ic_browser_b);
            FakeIconItem item6 = new FakeIconItem(context, "browser3", 3, R.drawable.ic_browser_g);
            items.add(item0);
            items.add(item1);
            items.add(item2);
            items.add(item3);
            items.add(item4);
            items.add(item5);
            items.add(item6);
        }
        return items;
    }

    public void updateShortcuts(Context context, FakeIconItem oldItem, FakeIconItem newItem) {
        String newLabel = newItem.alias;
        // The old component is disabled before the new one is enabled, so if both are the same
        // item it ends enabled.
        setShortcutEnabled(context, oldItem, false);
        setShortcutEnabled(context, newItem, true);
        // The new alias is stored: the next start, the settings row and the service notification
        // read it. A running lock service is started again, so its notification shows it now.
        LockConfig.getInstance(context).fakeIconLabel = newLabel;
        LockSharedPrefs.getInstance().putString(context, "fake_icon_label", newLabel);
        currentItem = newItem;
        if (LockServiceController.getInstance().isLockServiceRunning(context)) {
            LockServiceController.getInstance().startLockServiceAsync(context.getApplicationContext(), true, "updateShortcuts");
        }
        try {
            // From Android O, dynamic shortcuts are removed, but only when the launcher supports
            // pinned shortcuts; older versions get an uninstall-shortcut broadcast instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ShortcutManager shortcutManager = (ShortcutManager)
                        context.getSystemService(Context.SHORTCUT_SERVICE);
                if (shortcutManager != null) {
                    if (shortcutManager.isRequestPinShortcutSupported()) {
                        shortcutManager.removeAllDynamicShortcuts();
                    }
                }
            } else {
                // Ask the launcher to drop the shortcut that still points at the old icon.
                String appName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
                Intent intentActivity = new Intent("android.intent.action.MAIN");
                intentActivity.addCategory("android.intent.category.LAUNCHER");
                intentActivity.setClassName(context.getPackageName(), SplashActivity.class.getName());
                intentActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intentActivity);
                shortcut.putExtra("duplicate", false);
                context.sendBroadcast(shortcut);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Each fake icon is an activity alias of SplashActivity named after the item's alias.
    public final void setShortcutEnabled(Context context, FakeIconItem item, boolean enabled) {
        String activityName;
        // Example: alias "calculator1" gives
        // applock.lockapps.fingerprint.password.locker.activity.SplashActivity.calculator1,
        // resolved within this package.
        if (!TextUtils.isEmpty(item.alias)) {
            activityName = String.format("%s.%s", "applock.lockapps.fingerprint.password.locker.activity.SplashActivity", item.alias);
        } else {
            activityName = "applock.lockapps.fingerprint.password.locker.activity.SplashActivity";
        }
        ComponentName name = new ComponentName(context.getPackageName(), activityName);
        final int state = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        try {
            // DONT_KILL_APP keeps the app process running through the change; any error is printed
            // and ignored, leaving the component as it was.
            context.getPackageManager().setComponentEnabledSetting(name, state, PackageManager.DONT_KILL_APP);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
