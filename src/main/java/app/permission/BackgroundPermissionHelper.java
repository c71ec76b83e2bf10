/*
 * A process-wide singleton keeps the last results in nullable Boolean fields, where null means not
 * looked at yet. All the check methods reduce to hasPermission. On the vendor's devices the app-op
 * is read through the hidden checkOpNoThrow overload by reflection. Everywhere else, and whenever
 * that read fails, the answer is granted. requestPermission records the state and, when it is
 * missing, opens the vendor's permission editor, or the app's system details page if that fails.
 */
package app.permission;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import java.lang.reflect.Method;
import java.util.Locale;

import selravex.applockfinger.fingerprintapplock.R;

/**
 * The vendor permission to open screens from the background (MIUI's "display pop-up windows while
 * running in the background", app-op 10021), which the lock screen needs. Other systems have no
 * such switch, so there it counts as granted.
 */
public class BackgroundPermissionHelper {
    private static final int OP_BACKGROUND_START_ACTIVITY = 10021;
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static BackgroundPermissionHelper instance;

    /** Null until checked or requested. */
    public Boolean granted;
    /** Whether the lock service can run here; null until initServiceSupported. */
    public Boolean serviceSupported;
    /** Whether the helper is in use; null until loadEnabled. */
    public Boolean enabled;

    /**
     * synchronized, so two threads on first use cannot each create an instance.
     */
    public static synchronized BackgroundPermissionHelper getInstance() {
        if (instance == null) {
            instance = new BackgroundPermissionHelper();
        }
        return instance;
    }

    public static boolean isMiui() {
        // Lower-cases the manufacturer in English, so any casing matches, but only the exact name;
        // a value with extra words does not.
        return "xiaomi".equals(Build.MANUFACTURER.toLowerCase(Locale.ENGLISH));
    }

    public boolean hasPermission(Context context) {
        if (!isMiui()) {
            return true;
        }
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // The overload taking an int op code is not public API, hence the reflective lookup by
            // (int, int, String).
            Method check = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int mode = (Integer) check.invoke(ops, OP_BACKGROUND_START_ACTIVITY, Process.myUid(), context.getPackageName());
            // Only MODE_ALLOWED counts; ignored, errored and default modes all read as missing.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Throwable e) {
            // A missing method, a security exception or a null service all land here and count as
            // granted.
            return true;
        }
    }

    /**
     * isGranted, isBackgroundAllowed, checkPermission and isReady all read the live state, not the
     * cached granted field.
     */
    public boolean isGranted(Context context) {
        return hasPermission(context);
    }

    public boolean isBackgroundAllowed(Context context) {
        return hasPermission(context);
    }

    public boolean checkPermission(Context context) {
        return hasPermission(context);
    }

    public boolean isReady(Context context) {
        return hasPermission(context);
    }

    /** Reads the permission again (after a return from the settings screen). */
    public void refreshState(Context context) {
        // Only refreshState and requestPermission write granted.
        granted = hasPermission(context);
    }

    public void initServiceSupported(Context context) {
        // True when the usage-stats service can be obtained from the context; nothing is asked of
        // the service here.
        serviceSupported = context.getSystemService(Context.USAGE_STATS_SERVICE) != null;
    }

    public void loadEnabled(Context context) {
        // Sets enabled to true whatever the context.
        enabled = true;
    }

    /** Sets granted from the current state; when it is missing, opens the vendor screen for it. */
    public void requestPermission(Activity activity) {
        // Off the vendor's devices this is true at once, and no screen opens.
        granted = hasPermission(activity);
        if (granted) {
            return;
        }
        try {
            // The vendor's per-app permission editor takes the package under extra_pkgname. When
            // no activity handles that action, startActivity throws ActivityNotFoundException, and
            // the app details page is tried instead.
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", activity.getPackageName());
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                // A second failure is swallowed: no screen opens, and granted stays false.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    public String getGuideText(Context context) {
        // Both texts come from the app's resources, in the locale of the given context.
        return context.getString(R.string.background_permission_guide);
    }

    public String getBackgroundTitle(Context context) {
        return context.getString(R.string.background_permission_title);
    }
}
