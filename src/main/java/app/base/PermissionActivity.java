/*
 * A base activity that routes permission requests both to a callback and to the
 * onPermissionGranted and onPermissionDenied hooks. A request is answered at once when the
 * permission is already held. Otherwise storage on Android 11+ is refused, and any other case
 * opens the runtime prompt, with the callback and code kept until onRequestPermissionsResult.
 * requestWriteAccess works the same way for the document-tree picker and keeps its callback in a
 * static field until onActivityResult. Only one pending request of each kind is held at a time.
 */
package app.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import def.toast.StorageUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A screen that asks for permissions and answers through a callback (true when granted). Code 2
 * is storage: all-files access from Android 11 on, read and write before.
 */
public abstract class PermissionActivity extends AppCompatActivity {
    public static final int CODE_STORAGE = 2;
    public static final int REQUEST_DOCUMENT_TREE = 1001;

    /** The callback of the pending write-access request (a cancelled prompt answers false). */
    public static Function1<Boolean, Unit> resultCallback;

    /** Set while the user is sent to a settings screen, so the return does not lock the app. */
    public boolean settingsLaunched;
    /** Set to let the next return to this screen pass without the app lock. */
    public boolean skipLockOnce;

    /**
     * The runtime-prompt callback and its code, held between requestPermission and
     * onRequestPermissionsResult and cleared once answered.
     */
    private Function1<Boolean, Unit> pendingCallback;
    private int pendingCode;

    public boolean hasStoragePermission() {
        // From Android 11 (R) on, storage means all-files access, which only
        // Environment.isExternalStorageManager reports.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        // Below Android 11, read and write must both be granted; either one alone counts as not
        // held.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasPermission(int code) {
        // Any code other than 2 counts as held, so requestPermission answers true for it at once
        // without asking.
        return code != CODE_STORAGE || hasStoragePermission();
    }

    /**
     * Answers at once when the permission is held. Storage from Android 11 on can only be granted
     * in the system settings, so the callback hears false and may send the user there.
     */
    public void requestPermission(int code, Function1<Boolean, Unit> callback) {
        if (hasPermission(code)) {
            // The hook runs before the callback, here and in the other branches.
            onPermissionGranted(code);
            if (callback != null) callback.invoke(true);
            return;
        }
        // On Android 11+ the runtime prompt can't grant all-files access, so no dialog is opened.
        if (code == CODE_STORAGE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            onPermissionDenied(code);
            if (callback != null) callback.invoke(false);
            return;
        }
        // A second call before the answer replaces this callback, and the earlier caller never
        // hears back.
        pendingCallback = callback;
        pendingCode = code;
        // Both storage permissions are asked for together whatever the code is; the code comes
        // back as requestCode.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, code);
    }

    public void handlePermission(int code, Function1<Boolean, Unit> callback) {
        requestPermission(code, callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for another code, or results arriving with nothing pending, pass through
        // untouched.
        if (requestCode != pendingCode || pendingCallback == null) return;
        Function1<Boolean, Unit> callback = pendingCallback;
        // The field is cleared before the callback runs, so a new request started from inside the
        // callback is not wiped.
        pendingCallback = null;
        // The grant is checked again through hasPermission instead of being read from
        // grantResults, so both permissions must now hold.
        boolean granted = hasPermission(requestCode);
        if (granted) {
            onPermissionGranted(requestCode);
        } else {
            onPermissionDenied(requestCode);
        }
        callback.invoke(granted);
    }

    public void onPermissionGranted(int code) {
    }

    public void onPermissionDenied(int code) {
    }

    /**
     * Makes the path writable: at once when no document tree is needed, else after the user picks
     * the storage's tree (below Android 11).
     */
    public void requestWriteAccess(String path, Function1<Boolean, Unit> callback) {
        // Access counts as already there on Android 11+, when StorageUtils.isSafPath is false, or
        // when getDocumentFile already returns a file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || !StorageUtils.isSafPath(this, path)
                || StorageUtils.getDocumentFile(this, path) != null) {
            // callback must not be null on this path, because it is invoked without a check.
            callback.invoke(true);
            return;
        }
        // The field is static, so it outlives this activity instance, and a second request before
        // the result replaces the first one's callback.
        resultCallback = callback;
        settingsLaunched = true;
        // No starting folder is passed, so the user chooses the tree.
        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_DOCUMENT_TREE);
    }

    public void requestDocumentAccess(String path, Function1<Boolean, Unit> callback) {
        requestWriteAccess(path, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_DOCUMENT_TREE) return;
        // The callback is read and cleared first, so it runs only once even if a second result
        // arrives.
        Function1<Boolean, Unit> callback = resultCallback;
        resultCallback = null;
        Uri tree = data == null ? null : data.getData();
        // Cancelling, or an OK without a Uri, counts as denied.
        boolean granted = resultCode == RESULT_OK && tree != null;
        if (granted) {
            // The grant is made persistable so the access lasts across restarts.
            getContentResolver().takePersistableUriPermission(tree,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // A null callback, as after the process restarted and the static was reset, gets no
        // answer.
        if (callback != null) callback.invoke(granted);
    }

    /** Tints the action bar; the screens with a themed bar override it. */
    public void updateActionBarColor(int color) {
    }
}
