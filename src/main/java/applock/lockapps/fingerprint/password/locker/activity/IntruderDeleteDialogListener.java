/*
 * Reacts to the intruder-photo delete confirmation. Cancel and confirm each send an analytics
 * event with label "2". Confirm deletes the entry at the activity's current position on a
 * background executor: it removes the "intruder_info" row matching the record's file path, deletes
 * that file, then sends message 1 to the activity's deleteHandler. Dismissal does nothing.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import android.database.sqlite.SQLiteDatabase;

import app.dialog.confirm.MessageDialog;
import def.database.AppDatabase;
import def.database.LockDbHelper;
import app.database.AppUtils;
import app.lock.support.IntruderManager;
import def.model.AppLockRecord;
import app.analytics.AnalyticsSender;
import app.analytics.ExecutorHolder;

public class IntruderDeleteDialogListener implements MessageDialog.ResultListener {
    public final IntruderDetailActivity intruderDetailActivity;
    public IntruderDeleteDialogListener(IntruderDetailActivity intruderDetailActivity)
    {
        this.intruderDetailActivity = intruderDetailActivity;
    }

    @Override
    public void onCancelClick() {
        AnalyticsSender.sendGaEvent(intruderDetailActivity, "inselfie_delete_cancle", "2");
    }

    @Override
    public void onConfirmClick() {
        AnalyticsSender.sendGaEvent(intruderDetailActivity, "inselfie_delete_delete", "2");
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The position must be below the list size; with 3 intruders, position 3 does
                // nothing. Both values are read on the worker thread, so they reflect the state
                // when the task runs, not when the button was clicked.
                if (intruderDetailActivity.intruders.size() > intruderDetailActivity.position) {
                    IntruderManager.getInstance();
                    AppLockRecord record = intruderDetailActivity.intruders.get(intruderDetailActivity.position);
                    AppDatabase.getInstance();
                    // Remove the intruder entry from the database, then delete its file.
                    if (record != null) {
                        LockDbHelper dbHelper = null;
                        SQLiteDatabase db = null;
                        // A new helper is opened per deletion, and the finally block closes it and
                        // the database even if delete throws. Errors are only printed, so the file
                        // deletion and the handler message still run after a database failure.
                        try {
                            dbHelper = new LockDbHelper(intruderDetailActivity);
                            db = dbHelper.getWritableDatabase();
                            // Rows are matched by file path, so every row with that path is
                            // removed.
                            db.delete("intruder_info", "file_path= ?", new String[]{record.filePath});
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (dbHelper != null) {
                                dbHelper.close();
                            }
                            if (db != null && db.isOpen()) {
                                db.close();
                            }
                        }
                    }
                    AppUtils.deleteFileOrDirectory(record.filePath);
                    // Sent from the worker thread; the handler processes message 1 on its own
                    // looper.
                    intruderDetailActivity.deleteHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    public void onDismiss() {
    }
}
