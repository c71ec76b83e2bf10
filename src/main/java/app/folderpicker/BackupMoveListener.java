package app.folderpicker;

import android.content.Context;

import cylalin.appcompat.widget.WidgetUtils;

import def.context.AppContextHolder;
import def.directory.DirectoryListener;
import def.event.EventHub;
import app.media.ToastUtils;
import def.workbuilder.WorkRequestFactory;
import def.workmanager.WorkScheduler;
import def.workrequest.WorkJob;

import gallery.hidepictures.photovault.lockgallery.zl.content.BackupWorker;

import selravex.applockfinger.fingerprintapplock.R;

/**
 * Completion callbacks for a move. A success also queues a one-time BackupWorker.
 */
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
        WidgetUtils.postRefresh(EventHub.getInstance());
        ToastUtils.showShortToast(fragment.getContext(), R.string.moved_successful);

        // The application context is used because the queued work is not tied to this fragment's
        // lifetime.
        Context context = AppContextHolder.Companion.getAppContext();
        // This builds a one-time request for BackupWorker. The label string is passed as given.
        WorkJob movingRequest = WorkRequestFactory.buildOneTime(BackupWorker.class, "OneTimeWorkRequestBuilder<BackupWorker>().build()");
        WorkScheduler.getInstance(context).enqueue(movingRequest);
    }

    @Override
    public void onProgress(int finished, int total) {
        if (!fragment.isAttachedAndNotFinishing()) {
            return;
        }
        fragment.progressDialog.updateProgress(finished, total);
    }

    /**
     * A failure dismisses the progress and refreshes, but shows no toast and queues no work.
     */
    @Override
    public void onFailure() {
        if (!fragment.isAttachedAndNotFinishing()) {
            return;
        }
        PrivateFileListFragment.dismissProgress(fragment);
        WidgetUtils.postRefresh(EventHub.getInstance());
    }
}
