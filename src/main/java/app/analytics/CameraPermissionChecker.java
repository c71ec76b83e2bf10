/*
 * Reports whether the app currently holds the CAMERA permission, as checked by PermissionChecker.
 */
package app.analytics;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.PermissionChecker;

public class CameraPermissionChecker {
    public static boolean hasCameraPermission(Context context) {
        return PermissionChecker.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
}
