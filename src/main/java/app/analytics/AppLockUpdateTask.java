/*
 * Records a single app's lock change in the shared LockConfig list and the lock_app_info table.
 * When the app's locked flag is set, it is added to the list, and its row is updated if one exists
 * for the package or inserted otherwise. When the flag is clear, unlockApp removes the app from
 * the list and writes the unlocked state, either through AppDatabase.updateLock or through a
 * direct update of is_locked. The caller must set AppInfo.locked before running the task, because
 * run branches on that flag.
 */
package app.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import def.model.AppInfo;
import def.database.AppDatabase;
import def.database.LockDbHelper;

import java.util.ArrayList;

public class AppLockUpdateTask implements Runnable {
    public final Context context;
    public final AppInfo appInfo;
    public final LockConfig config;
    public final boolean useUpdateLock;

    public AppLockUpdateTask(LockConfig config, AppInfo appInfo, Context context, boolean useUpdateLock) {
        this.config = config;
        this.appInfo = appInfo;
        this.context = context;
        this.useUpdateLock = useUpdateLock;
    }

    @Override
    public void run() {
        AppInfo info = this.appInfo;
        // The branch reads the flag as it is now, so the same task object both locks and unlocks
        // depending on the AppInfo's state.
        if(info.locked) {
            LockConfig lockConfig = this.config;
            // The list is created on first use, so later code can add to it without its own null
            // checks.
            if(lockConfig.lockedApps == null) {
                lockConfig.lockedApps = new ArrayList<>();
            }

            // The contains check relies on AppInfo equality and keeps the same app from being
            // listed twice when it is locked again.
            if(info != null
                    && !lockConfig.lockedApps.contains(info)) {
                lockConfig.lockedApps.add(info);
            }
            //保存到数据库
            AppDatabase.getInstance();
            SQLiteOpenHelper helper = null;
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                helper = new LockDbHelper(this.context);
                db = helper.getWritableDatabase();
                cursor = db.rawQuery("select * from lock_app_info where package_name = ?",
                        new String[]{info.packageName});
                // The loop only drains the cursor; exists becomes true if the query returned at
                // least one row for the package.
                boolean exists = false;
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        exists = true;
                    }
                }
                ContentValues values = new ContentValues();
                values.put("package_name", info.packageName);
                values.put("app_name", info.getAppName());
                // The flags are stored as the text "1" or "0", not as integers.
                values.put("is_locked", info.locked ? "1" : "0");
                values.put("is_sys_app", info.systemApp ? "1" : "0");
                // unlock_time is set to the current time on every write from this path, both
                // update and insert, even though the path is locking.
                values.put("unlock_time", Long.valueOf(System.currentTimeMillis()));
                // Update the existing row, otherwise insert a new one
                if (exists) {
                    db.update("lock_app_info", values, "package_name = ?", new String[]{info.packageName});
                } else {
                    db.insert("lock_app_info", null, values);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Each close is guarded because the constructor, getWritableDatabase or rawQuery
                // may have thrown before the matching variable was assigned.
                if (helper != null)
                    helper.close();
                if ((db != null) && (db.isOpen()))
                    db.close();
                if ((cursor != null) && (!cursor.isClosed()))
                    cursor.close();
            }
        } else {
            this.unlockApp(this.config, this.context, this.useUpdateLock);
        }

    }

    /**
     * The app is removed from the in-memory list first. Then updateLock chooses the storage path:
     * delegate to AppDatabase.updateLock, or write is_locked directly.
     */
    private void unlockApp(LockConfig lockConfig, Context ctx, boolean updateLock)
    {
        if((lockConfig.lockedApps != null)
                && (this.appInfo!=null))
        {
            lockConfig.lockedApps.remove(this.appInfo);
        }
        if (updateLock)
        {
            AppDatabase localMuslimDatabase1 = AppDatabase.getInstance();
            AppInfo localAppInfo1 = this.appInfo;
            localMuslimDatabase1.updateLock(ctx, localAppInfo1.packageName);
        }
        else
        {
            AppDatabase localMuslimDatabase2 = AppDatabase.getInstance();
            AppInfo localAppInfo2 = this.appInfo;

            LockDbHelper database = null;
            SQLiteDatabase db = null;

            try
            {
                database = new LockDbHelper(ctx);
                db = database.getWritableDatabase();
                ContentValues localContentValues = new ContentValues();
                // run calls this method only when locked is false, so this normally produces "0".
                boolean bool = localAppInfo2.locked;
                String str2;
                if (bool)
                    str2 = "1";
                else
                    str2 = "0";
                localContentValues.put("is_locked", str2);
                SQLiteDatabase localSQLiteDatabase1 = db;
                String tableName = "lock_app_info";
                String whereClause = "package_name = ?";
                String[] whereArgs = new String[] {localAppInfo2.packageName};
                // Only an existing row is changed; if no row matches the package, the update
                // affects zero rows and nothing is inserted.
                localSQLiteDatabase1.update(tableName, localContentValues, whereClause, whereArgs);

            }
            catch (Exception localException2)
            {
                // Failures are printed and swallowed, so the in-memory list can already differ
                // from the table when this happens.
                localException2.printStackTrace();
            }
            finally
            {
                if (database != null)
                    database.close();
                if ((db != null) && (db.isOpen()))
                    db.close();

            }
        }
    }



}
