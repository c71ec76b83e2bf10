/*
 * Shared holder and helper for intruder photos. It builds timestamped file paths under the app's
 * files directory, writes a Bitmap there as a JPEG, and inserts a row into the intruder_info
 * table. records, lastRecord and unreadCount are filled by IntruderLoadTask. Capture counts as
 * enabled only when the setting is on and camera permission is granted. createPhotoName, savePhoto
 * and addRecord delegate to the path, save and insert steps.
 */
package app.lock.support;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.text.TextUtils;

import applock.lockapps.fingerprint.password.locker.base.LockApplication;

import def.database.AppDatabase;
import def.database.LockDbHelper;
import def.model.AppLockRecord;
import app.analytics.CameraPermissionChecker;
import app.analytics.LockConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Objects;

public class IntruderManager {


    public static IntruderManager instance;
    /**
     * Set by IntruderLoadTask; null until a load has run.
     */
    public List<AppLockRecord> records;
    public AppLockRecord lastRecord;
    /**
     * Number of records with checked false at the last load.
     */
    public int unreadCount;


    public static synchronized IntruderManager getInstance() {
        if (instance == null) {
            instance = new IntruderManager();
        }
        return instance;
    }


    /**
     * Example: a files directory of /data/x/files gives /data/x/files/intruder/<millis>.jpg,
     * creating the intruder directory if missing; two calls in the same millisecond return the
     * same path.
     */
    public String createIntruderPhotoPath(Context context) {
        String intruderDir = String.format("%s%s%s", context.getFilesDir().getAbsolutePath(),
                File.separator, "intruder");
        File dir = new File(intruderDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return String.format("%s%s%s.jpg", intruderDir, File.separator, "" + System.currentTimeMillis());
    }

    public void saveIntruderRecord(String packageName, String label, String filePath) {
        // The timestamp is taken when the row is inserted, not when the photo was captured.
        long ts = System.currentTimeMillis();
        AppDatabase appDatabase = AppDatabase.getInstance();
        Context context = LockApplication.appContext;
        Objects.requireNonNull(appDatabase);
        LockDbHelper helper = null;
        SQLiteDatabase database = null;
        // A new helper is opened for each insert and closed in finally; on failure the error is
        // printed and no row is written.
        try {
            helper = new LockDbHelper(context);
            database = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("package_name", packageName);
            values.put("app_name", label);
            values.put("file_path", filePath);
            values.put("timestamp", Long.valueOf(ts));
            // New rows start unchecked, so they count as unread at the next load.
            values.put("checked", Integer.valueOf(0));
            database.insert("intruder_info", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null) {
                helper.close();
            }
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    public boolean isIntruderCaptureEnabled(Context context) {
        return LockConfig.getInstance(context).intruderEnabled && CameraPermissionChecker.hasCameraPermission(context);
    }

    public boolean saveBitmapAsJpeg(Bitmap bitmap, String filePath) {
        // An empty bitmap or empty path fails early without touching the disk.
        if (bitmap.getByteCount() == 0 || TextUtils.isEmpty(filePath)) {
            return false;
        }
        File out = new File(filePath);
        if (!out.getParentFile().exists()) {
            out.getParentFile().mkdirs();
        }
        // A file already at the path is deleted and written again.
        if (out.exists()) {
            out.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(out);
            // Quality 100 gives the largest JPEG; the size check below then decides whether it is
            // kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Photos of 5 MB or more are discarded.
            if (out.length() < 5242880) {
                return true;
            }
            out.delete();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /** The self-lock screen's names for the three capture steps above. */
    public String createPhotoName(Context context) {
        return createIntruderPhotoPath(context);
    }

    public boolean savePhoto(Bitmap bitmap, String filePath) {
        return saveBitmapAsJpeg(bitmap, filePath);
    }

    public void addRecord(String packageName, String label, String filePath) {
        saveIntruderRecord(packageName, label, filePath);
    }

    /**
     * Has no methods; IntruderLoadTask treats any non-null instance as a HomeCallback.
     */
    public interface LoadCallback {
    }
}
