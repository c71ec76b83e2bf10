/*
 * Handles the intruder-photo delete confirmation. On confirm it logs an event and shows a progress
 * dialog. Then, on a background executor, it deletes either the selected records or all of them
 * from the intruder_info table and from the activity's photos list. When the work is done it sends
 * message 1 to the activity's handler, which is its only signal back to the UI. Cancel only logs
 * an event.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import applock.lockapps.fingerprint.password.locker.R;

import app.analytics.ScreenHelper;
import app.analytics.AnalyticsSender;
import app.analytics.ExecutorHolder;
import app.database.AppUtils;
import def.model.AppLockRecord;
import def.database.LockDbHelper;
import def.database.AppDatabase;
import app.dialog.confirm.MessageDialog;
import app.dialog.confirm.ProgressDialog;
import app.lock.support.IntruderManager;
import app.lock.support.PatternViewStyler;

import java.util.ArrayList;

public class IntruderDeleteCallback implements MessageDialog.ResultListener {
    /**
     * Owning activity; the background job reads its adapter items, photos and handler.
     */
    public final IntruderMainActivity activity;

    public IntruderDeleteCallback(IntruderMainActivity intruderMainActivity) {
        this.activity = intruderMainActivity;
    }

    @Override
    public void onConfirmClick() {
        AnalyticsSender.sendGaEvent(this.activity, "inselfie_delete_delete", "1");
        ScreenHelper progressHelper = PatternViewStyler.getInstance2();
        // For example, a delete string of Delete becomes the message delete...
        String message = this.activity.getString(R.string.delete).toLowerCase() + "...";
        // Show the progress dialog, reusing the existing one if there is one
        try {
            ProgressDialog progressDialog = progressHelper.dialog;
            if (progressDialog == null) {
                progressHelper.dialog = new ProgressDialog(this.activity, message, false);
                progressHelper.dialog.show();
            } else {
                progressDialog.message = message;
                progressDialog.cancelable = false;
                if (!progressDialog.isShowing()) {
                    progressHelper.dialog.show();
                }
            }
        } catch (Throwable e) {
            // Any failure while showing the dialog is logged and the helper dismisses it, so the
            // delete still goes ahead.
            e.printStackTrace();
            progressHelper.dismissDialog();
        }
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // In selection mode only the records marked selected in adapter.items are removed;
                // otherwise every row is deleted.
                if (IntruderDeleteCallback.this.activity.isSelectionMode()) {
                    ArrayList<AppLockRecord> selectedItems = new ArrayList<>();
                    for (AppLockRecord record : IntruderDeleteCallback.this.activity.adapter.items) {
                        if (record.selected) {
                            selectedItems.add(record);
                        }
                    }
                    IntruderManager.getInstance();
                    AppDatabase.getInstance();
                    // The database is opened only when something is selected, and each record
                    // deletes the rows whose file_path matches its own.
                    if (!selectedItems.isEmpty()) {
                        SQLiteOpenHelper helper = null;
                        SQLiteDatabase database = null;
                        try {
                            helper = new LockDbHelper(IntruderDeleteCallback.this.activity);
                            database = helper.getWritableDatabase();
                            for (AppLockRecord record : selectedItems) {
                                database.delete("intruder_info", "file_path= ?", new String[]{record.filePath});
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // helper.close() closes the database it opened, so the isOpen check
                            // keeps the second close from touching a closed handle.
                            if (helper != null) {
                                helper.close();
                            }
                            if (database != null && database.isOpen()) {
                                database.close();
                            }
                        }
                    }
                    // Files are deleted even if the database step failed, because that exception
                    // is only logged.
                    for (AppLockRecord cacheImage : selectedItems) {
                        AppUtils.deleteFile(cacheImage.filePath);
                    }
                    IntruderDeleteCallback.this.activity.photos.removeAll(selectedItems);
                } else {
                    IntruderManager.getInstance();
                    AppDatabase.getInstance();
                    SQLiteOpenHelper helper = null;
                    SQLiteDatabase database = null;
                    try {
                        helper = new LockDbHelper(IntruderDeleteCallback.this.activity);
                        database = helper.getWritableDatabase();
                        // A null where clause deletes every row; this branch clears the list but
                        // deletes no image files.
                        database.delete("intruder_info", null, null);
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
                    IntruderDeleteCallback.this.activity.photos.clear();
                }
                // Message 1 tells the activity's handler that the delete finished.
                IntruderDeleteCallback.this.activity.handler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    public void onCancelClick() {
        AnalyticsSender.sendGaEvent(this.activity, "inselfie_delete_cancle", "1");
    }

    @Override
    public void onDismiss() {
    }
}
