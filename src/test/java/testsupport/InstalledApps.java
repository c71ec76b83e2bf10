package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;

import app.analytics.LockConfig;
import def.database.LockDbHelper;

/** Installed apps with a launcher activity, registered in Robolectric's package manager, and waits on the app list. */
public final class InstalledApps {
    private InstalledApps() {
    }

    public static void install(Context context, String packageName, String label) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.nonLocalizedLabel = label;
        ActivityInfo main = new ActivityInfo();
        main.packageName = packageName;
        main.name = packageName + ".MainActivity";
        main.applicationInfo = app;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addOrUpdateActivity(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(new ComponentName(packageName, main.name), launcher);
    }

    /** Waits (up to 10 s) for LockConfig's background app-list load to end. */
    public static void awaitAppList(Context context) throws InterruptedException {
        LockConfig config = LockConfig.getInstance(context);
        for (int i = 0; i < 1000 && (config.loadingAppList || config.lockedApps == null); i++) {
            Thread.sleep(10);
        }
    }

    /** is_locked of the app's lock_app_info row ("1" or "0"), or null without a row. */
    public static String lockState(Context context, String packageName) {
        LockDbHelper helper = new LockDbHelper(context);
        try (Cursor c = helper.getReadableDatabase().rawQuery("select is_locked from lock_app_info where package_name = ?", new String[]{packageName})) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            helper.close();
        }
    }

    /** Waits (up to 10 s) for a background lock update to give the row the expected state. */
    public static String awaitLockState(Context context, String packageName, String expected) throws InterruptedException {
        String state = lockState(context, packageName);
        for (int i = 0; i < 1000 && !expected.equals(state); i++) {
            Thread.sleep(10);
            state = lockState(context, packageName);
        }
        return state;
    }
}
