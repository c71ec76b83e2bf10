/*
 * Background job that marks the given intruder records as read: each unchecked record is flagged
 * in memory and its intruder_info row, matched by file path, is rewritten from the record. A null
 * or empty list does nothing.
 */
package app.lock.support;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import def.database.AppDatabase;
import def.database.LockDbHelper;
import def.model.AppLockRecord;

import java.util.List;
import java.util.Objects;

public class IntruderMarkTask implements Runnable {
    public final Context context;
    public final List<AppLockRecord> records;

    public IntruderMarkTask(IntruderManager manager, Context context, List<AppLockRecord> records) {
        this.context = context;
        this.records = records;
    }

    // Marks every unchecked intruder record as checked in the database.
    @Override
    public void run() {
        AppDatabase acMap = AppDatabase.getInstance();
        Context context = this.context;
        List<AppLockRecord> records = this.records;
        Objects.requireNonNull(acMap);
        // No database is opened when there is nothing to mark.
        if (records != null && !records.isEmpty()) {
            LockDbHelper helper = null;
            SQLiteDatabase database = null;
            try {
                helper = new LockDbHelper(context);
                database = helper.getReadableDatabase();
                for (AppLockRecord record : records) {
                    // Records already checked are skipped, so running again on the same list
                    // issues no updates.
                    if (!record.checked) {
                        // The flag is set before the ContentValues are built so the stored row
                        // gets it too; rows are matched by file path, so any rows sharing that
                        // path are all updated.
                        record.checked = true;
                        database.update("intruder_info", acMap.toContentValues(record), "file_path= ?",
                                new String[]{record.filePath});
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                if (helper != null) {
                    helper.close();
                }
                if (database != null && database.isOpen()) {
                    database.close();
                }
            }
        }
    }
}
