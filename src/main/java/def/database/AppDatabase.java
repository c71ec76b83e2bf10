/*
 * Reads and writes the lock database's two tables through short-lived LockDbHelper instances:
 * every method opens a helper, does its work and closes it in finally. All instance methods but
 * toContentValues are synchronized on the single instance from getInstance, so calls from
 * different threads run one after another. Errors are printed and swallowed. Readers return
 * whatever rows they had built, and the two batch writers roll back because their loops run inside
 * a transaction. Lock and system flags are stored as the text "1" or "0", the intruder checked
 * flag as the integer 0 or 1.
 */
package def.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import def.model.AppInfo;
import def.model.AppLockRecord;

/** Reads and writes the lock database (see {@link LockDbHelper}). */
public class AppDatabase {
    /**
     * Created lazily by getInstance and kept for the rest of the process.
     */
    private static AppDatabase instance;

    /**
     * Static synchronized, so two threads calling it first can't create two instances.
     */
    public static synchronized AppDatabase getInstance() {
        if (instance == null) {
            instance = new AppDatabase();
        }
        return instance;
    }

    /** Runs a select over lock_app_info; with lockedOnly, only rows marked locked are kept. */
    public synchronized List<AppInfo> queryApps(Context context, String sql, boolean lockedOnly) {
        List<AppInfo> apps = new ArrayList<>();
        LockDbHelper helper = new LockDbHelper(context);
        Cursor cursor = null;
        try {
            // The caller's SQL must return package_name, app_name, is_locked and is_sys_app. If a
            // column is missing, getColumnIndexOrThrow throws, which ends the loop and returns the
            // rows read so far.
            cursor = helper.getReadableDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                AppInfo app = new AppInfo(cursor.getString(cursor.getColumnIndexOrThrow("package_name")));
                app.appName = cursor.getString(cursor.getColumnIndexOrThrow("app_name"));
                // Any value other than the text "1", null included, reads as false.
                app.locked = "1".equals(cursor.getString(cursor.getColumnIndexOrThrow("is_locked")));
                app.systemApp = "1".equals(cursor.getString(cursor.getColumnIndexOrThrow("is_sys_app")));
                // Example: with lockedOnly true, a row whose is_locked is "0" is skipped; with
                // false, every row is kept.
                if (!lockedOnly || app.locked) {
                    apps.add(app);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            helper.close();
        }
        return apps;
    }

    /** Inserts or updates the apps' names and flags. */
    public synchronized void saveApps(Context context, List<AppInfo> apps) {
        LockDbHelper helper = new LockDbHelper(context);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (AppInfo app : apps) {
                    ContentValues values = new ContentValues();
                    values.put("app_name", app.getAppName());
                    values.put("is_sys_app", app.systemApp ? "1" : "0");
                    // Update first. Since package_name is UNIQUE, at most one row matches, and an
                    // existing row keeps its is_locked and unlock_time while only its name and
                    // system flag change.
                    if (db.update("lock_app_info", values, "package_name = ?", new String[]{app.packageName}) == 0) {
                        // No row matched, so the row is inserted with the AppInfo's lock flag as
                        // well.
                        values.put("package_name", app.packageName);
                        values.put("is_locked", app.locked ? "1" : "0");
                        db.insert("lock_app_info", null, values);
                    }
                }
                // Without this mark endTransaction rolls back, so an exception part way through
                // the list leaves no row changed.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    /** Marks every app locked, adding rows for apps not stored yet. */
    public synchronized void updateLocks(Context context, List<AppInfo> apps) {
        LockDbHelper helper = new LockDbHelper(context);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (AppInfo app : apps) {
                    ContentValues values = new ContentValues();
                    // Every listed app ends up locked and stamped with the current time in
                    // milliseconds, whether its row existed or not.
                    values.put("is_locked", "1");
                    values.put("unlock_time", System.currentTimeMillis());
                    // An existing row keeps its app_name and is_sys_app; those two columns are
                    // written only on insert.
                    if (db.update("lock_app_info", values, "package_name = ?", new String[]{app.packageName}) == 0) {
                        values.put("package_name", app.packageName);
                        values.put("app_name", app.getAppName());
                        values.put("is_sys_app", app.systemApp ? "1" : "0");
                        db.insert("lock_app_info", null, values);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    /** Drops the row of a package that was uninstalled. */
    public synchronized void updateLock(Context context, String packageName) {
        LockDbHelper helper = new LockDbHelper(context);
        try {
            // Only the removal of an uninstalled app comes here: its row goes.
            helper.getWritableDatabase().delete("lock_app_info", "package_name = ?", new String[]{packageName});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    /**
     * Removes the package's row with the same statement updateLock runs.
     */
    public synchronized void deleteApp(Context context, String packageName) {
        LockDbHelper helper = new LockDbHelper(context);
        try {
            helper.getWritableDatabase().delete("lock_app_info", "package_name = ?", new String[]{packageName});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
    }

    /** Intruder photos, newest first. */
    public synchronized List<AppLockRecord> getIntruderRecords(Context context) {
        List<AppLockRecord> records = new ArrayList<>();
        LockDbHelper helper = new LockDbHelper(context);
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().rawQuery("select * from intruder_info order by timestamp desc", null);
            while (cursor.moveToNext()) {
                AppLockRecord record = new AppLockRecord();
                record.packageName = cursor.getString(cursor.getColumnIndexOrThrow("package_name"));
                record.appName = cursor.getString(cursor.getColumnIndexOrThrow("app_name"));
                record.filePath = cursor.getString(cursor.getColumnIndexOrThrow("file_path"));
                record.time = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"));
                // checked is stored as an integer; any non-zero value reads as true.
                record.checked = cursor.getInt(cursor.getColumnIndexOrThrow("checked")) != 0;
                records.add(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            helper.close();
        }
        return records;
    }

    /** Drops the rows whose photo file is gone. */
    public synchronized void syncIntruderRecords(Context context) {
        // Reads every record first, through a helper that is closed before any delete, then
        // deletes row by row, each with its own helper. The nested synchronized call works because
        // Java monitors are reentrant.
        for (AppLockRecord record : getIntruderRecords(context)) {
            // Example: a record whose photo was removed from storage has a filePath but exists()
            // is false, so its row goes. Matching is by file_path, so rows sharing that path go
            // together.
            if (record.filePath == null || !new File(record.filePath).exists()) {
                LockDbHelper helper = new LockDbHelper(context);
                try {
                    helper.getWritableDatabase().delete("intruder_info", "file_path = ?", new String[]{String.valueOf(record.filePath)});
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    helper.close();
                }
            }
        }
    }

    /**
     * Builds an intruder_info row from a record with the same columns getIntruderRecords reads,
     * checked as 1 or 0. It touches no database and is not synchronized.
     */
    public ContentValues toContentValues(AppLockRecord record) {
        ContentValues values = new ContentValues();
        values.put("package_name", record.packageName);
        values.put("app_name", record.appName);
        values.put("file_path", record.filePath);
        values.put("timestamp", record.time);
        values.put("checked", record.checked ? 1 : 0);
        return values;
    }
}
