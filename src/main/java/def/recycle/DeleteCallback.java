/*
 * Receives FileDeleteTask's lifecycle callbacks for the given paths and drives the activity's
 * loading dialog from them. On success the database clean-up goes to PrivateFileStore.executor, so
 * the DAO calls leave the calling thread, and onDone is posted only after them. Failure and cancel
 * share one path that closes the dialog and shows an error toast.
 */
package def.recycle;

import java.util.List;

import app.backup.PrivateFileStore;
import app.directory.DatabaseManager;
import app.media.FileDeleteTask;
import app.media.ToastUtils;
import gallery.hidepictures.photovault.lockgallery.zl.activities.RecycleFolderActivity;
import selravex.applockfinger.fingerprintapplock.R;

/**
 * Deleting files for good from the recycle bin: a progress dialog while files go, then their media
 * rows go too and onDone (the screen's refresh) runs on the main thread.
 */
public class DeleteCallback implements FileDeleteTask.DeleteCallback {
    public final RecycleFolderActivity activity;
    public final List<String> paths;
    public final Runnable onDone;

    public DeleteCallback(RecycleFolderActivity activity, List<String> paths, Runnable onDone) {
        this.activity = activity;
        this.paths = paths;
        this.onDone = onDone;
    }

    @Override
    public void onBegin() {
        activity.showLoadingDialog(R.string.delete_progress);
    }

    @Override
    public void onProgress(int deletedCount, int totalCount) {
        // Progress is skipped while the activity has no loading dialog.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.updateProgress(deletedCount, totalCount);
        }
    }

    @Override
    public void onSuccess() {
        PrivateFileStore.executor.execute(() -> {
            // Rows are removed one path at a time, in list order, and onDone is posted only after
            // the last one.
            for (String path : paths) {
                DatabaseManager.getMediaDao(activity).delete(path);
            }
            activity.runOnUiThread(onDone);
        });
    }

    @Override
    public void onFailure() {
        activity.dismissLoadingDialog();
        ToastUtils.showToastMessage(activity, activity.getString(R.string.unknow_error), false, false);
    }

    @Override
    public void onCancelled() {
        // A cancel is reported exactly like a failure.
        onFailure();
    }
}
