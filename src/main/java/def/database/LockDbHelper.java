/*
 * Opens app_lock.db at schema version 1 and creates its two tables the first time the database is
 * opened. package_name is UNIQUE in lock_app_info, which lets AppDatabase update a row by package
 * and insert only when no row matched. intruder_info has no such constraint, so a package can have
 * several intruder rows.
 */
package def.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The lock database: locked apps (lock_app_info) and intruder photos (intruder_info). */
public class LockDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "app_lock.db";
    public static final int DB_VERSION = 1;

    public LockDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS lock_app_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "package_name TEXT UNIQUE, app_name TEXT, is_locked TEXT, is_sys_app TEXT, unlock_time INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS intruder_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "package_name TEXT, app_name TEXT, file_path TEXT, timestamp INTEGER, checked INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
