/*
 * Static helpers that open this app's system settings screens and decide whether a storage
 * permission is denied for good. Both openers first have LockConfig send its skip-settings
 * broadcast, then start a settings intent for the app's package, and print any exception instead
 * of throwing it. isPermanentlyDenied asks ImageUtils about the permission, passing the value 2.
 */
package app.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import app.analytics.LockConfig;
import app.util2.ImageUtils;

public class PermissionSettings {
    public static void openAllFilesAccessForResult(Activity activity, int requestCode) {
        try {
            LockConfig.getInstance(activity).sendSkipSettingsBroadcast(activity);

            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            Uri uri = Uri.parse(String.format("package:%s", activity.getApplicationContext().getPackageName()));
            intent.setData(uri);
            // Started for a result, so the activity's onActivityResult receives requestCode when
            // the user comes back.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openAppSettings(Activity activity) {
        try {
            LockConfig.getInstance(activity).sendSkipSettingsBroadcast(activity);

            final Intent intent = new Intent();
            // NEW_TASK starts the settings screen in its own task; unlike the method above, no
            // result is requested.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getApplicationContext().getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isPermanentlyDenied(Activity activity) {
        final boolean isPermanentlyDenied;

        // From Android 11 (R) onward, a storage permission that is not granted counts as
        // permanently denied, and no rationale check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final boolean granted = ImageUtils.hasStoragePermission(activity, 2);
            if (granted) {
                isPermanentlyDenied = false;
            } else {
                isPermanentlyDenied = true;
            }
        } else {
            String permission = ImageUtils.getPermissionName(activity, 2);

            // Denied for good when no rationale should be shown any more.
            final boolean retVal;

            // Because the parameter is typed Activity, a non-null argument always takes this
            // branch; a null one fails every instanceof test and reaches the exception below.
            if (activity instanceof Activity) {
                retVal = androidx.core.app.ActivityCompat
                        .shouldShowRequestPermissionRationale(activity, permission);
            } else if ((Object) activity instanceof androidx.fragment.app.Fragment) {
                androidx.fragment.app.Fragment fmAct = (androidx.fragment.app.Fragment) (Object) activity;
                retVal = (fmAct != null) ? fmAct.shouldShowRequestPermissionRationale(permission) : false;
            } else {
                if (!((Object) activity instanceof Fragment)) {
                    throw new IllegalArgumentException("Object was neither an Activity nor a Fragment.");
                }

                retVal = ((Fragment) (Object) activity).shouldShowRequestPermissionRationale(permission);
            }

            // True only when no rationale is due and the permission is still not granted, so a
            // granted permission always gives false.
            isPermanentlyDenied = !retVal && !ImageUtils.hasStoragePermission(activity, 2);
        }
        return isPermanentlyDenied;
    }
}
