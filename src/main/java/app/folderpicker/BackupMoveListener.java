/*
 * Reports a background directory move to a PrivateFileListFragment. Progress updates drive the
 * fragment's progress dialog. Success or failure closes the dialog and posts a RefreshEvent on the
 * default EventBus, and success also shows a toast and queues one BackupWorker run. Each callback
 * first checks isAttachedAndNotFinishing and returns without doing anything when it fails.
 */
package app.folderpicker;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import def.context.AppContextHolder;
import def.directory.DirectoryListener;
import def.event.RefreshEvent;
import app.media.ToastUtils;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import gallery.hidepictures.photovault.lockgallery.zl.content.BackupWorker;

import selravex.applockfinger.fingerprintapplock.R;

public class BackupMoveListener implements DirectoryListener {
    public final PrivateFileListFragment fragment;

    public BackupMoveListener(PrivateFileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        if (!fragment.isAttachedAndNotFinishing()) {
            return;
        }
        PrivateFileListFragment.dismissProgress(fragment);
        EventBus.getDefault().post(new RefreshEvent());
        ToastUtils.showShortToast(fragment.getContext(), R.string.moved_successful);

        // The worker is queued with the application context rather than the fragment's. It is
        // queued only when the attachment check above has passed.
        Context context = AppContextHolder.Companion.getAppContext();
        OneTimeWorkRequest movingRequest = new OneTimeWorkRequest.Builder(BackupWorker.class).build();
        WorkManager.getInstance(context).enqueue(movingRequest);
    }

    @Override
    public void onProgress(int finished, int total) {
        if (!fragment.isAttachedAndNotFinishing()) {
            return;
        }
        fragment.progressDialog.updateProgress(finished, total);
    }

    @Override
    public void onFailure() {
        if (!fragment.isAttachedAndNotFinishing()) {
            return;
        }
        // Failure posts the same refresh as success, but it shows no toast and queues no backup
        // work.
        PrivateFileListFragment.dismissProgress(fragment);
        EventBus.getDefault().post(new RefreshEvent());
    }
}
