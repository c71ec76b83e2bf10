/*
 * Relays the events of a FileDeleteTask to a PrivateFileListFragment. Begin and progress drive the
 * progress dialog, and failure shows an error dialog. Success hands the deleted paths to a
 * BackupRunnable on PrivateFileStore.executor, together with the completion Runnable. Success and
 * failure both clear the fragment's listViewHelper reference to the task.
 */
package app.folderpicker;

import androidx.appcompat.app.AlertDialog;

import app.backup.BackupRunnable;
import app.backup.PrivateFileStore;
import app.media.FileDeleteTask;
import app.media.PathRoot;

import java.util.List;

import selravex.applockfinger.fingerprintapplock.R;

public class DeleteCallback implements FileDeleteTask.DeleteCallback {
    public final PrivateFileListFragment fragment;
    public final List selectedFiles;
    public final Runnable onDone;

    public DeleteCallback(PrivateFileListFragment fragment, List selectedFiles, Runnable onDone) {
        this.fragment = fragment;
        this.selectedFiles = selectedFiles;
        this.onDone = onDone;
    }

    @Override
    public void onCancelled() {
        if (!fragment.isAttachedAndNotFinishing()) return;
        if (fragment.listViewHelper == null) return;
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismissDialog();
        }
        // On cancel the task is kept. If it has no pathParser yet, one is built from its
        // failedPath and stored on the task.
        FileDeleteTask ths = fragment.listViewHelper;
        PathRoot path = ths.pathParser;
        if (path == null) {
            path = new PathRoot(ths, ths.failedPath);
            ths.pathParser = path;
        }
    }

    @Override
    public void onProgress(int finished, int total) {
        if (!fragment.isAttachedAndNotFinishing()) {
            return;
        }
        fragment.progressDialog.updateProgress(finished, total);
    }

    @Override
    public void onBegin() {
        if (!fragment.isAttachedAndNotFinishing()) {
            return;
        }
        fragment.startProgress(R.string.delete_progress, selectedFiles.size());
    }

    @Override
    public void onSuccess() {
        // This callback does no attachment check; DeleteCompleteTask, which FileActionsListener
        // passes as onDone, checks attachment itself. With a null or empty list nothing is
        // scheduled and onDone never runs.
        fragment.listViewHelper = null;
        List files = selectedFiles;
        Runnable done = onDone;
        if (files != null && !files.isEmpty()) {
            PrivateFileStore.executor.execute(new BackupRunnable(files, done));
        }
    }

    @Override
    public void onFailure() {
        // The reference is cleared before the attachment check, so it is dropped even when the
        // fragment has gone.
        fragment.listViewHelper = null;
        if (!fragment.isAttachedAndNotFinishing()) {
            return;
        }
        PrivateFileListFragment.dismissProgress(fragment);
        fragment.exitSelectionMode();

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(R.string.delete_failed);
        builder.setMessage(R.string.delete_failed_cant_write);
        builder.setPositiveButton(R.string.action_ok, null);
        builder.show();
    }
}
