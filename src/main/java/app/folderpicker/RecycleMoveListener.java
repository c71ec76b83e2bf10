/*
 * Reports a recycle-bin move to a PrivateFileListFragment. Progress updates drive the fragment's
 * progress dialog. Success closes the dialog with a toast, a RefreshEvent and an analytics event,
 * while failure closes it and posts a RefreshEvent only. Each callback returns early when the
 * fragment is detached or finishing.
 */
package app.folderpicker;

import org.greenrobot.eventbus.EventBus;

import app.analytics.AnalyticsSender;
import def.directory.DirectoryListener;
import def.event.RefreshEvent;
import app.media.ToastUtils;

import selravex.applockfinger.fingerprintapplock.R;

/**
 * 回收站
 */
public class RecycleMoveListener implements DirectoryListener {
    public final PrivateFileListFragment fragment;

    public RecycleMoveListener(PrivateFileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {

        if (!fragment.isAttachedAndNotFinishing()) {
            return;
        }
        // Unlike BackupMoveListener, success here queues no backup work.
        PrivateFileListFragment.dismissProgress(fragment);
        ToastUtils.showShortToast(fragment.getContext(), R.string.moved_successful);
        EventBus.getDefault().post(new RefreshEvent());
        AnalyticsSender.sendGaEvent(fragment.getContext(), "file_torecycle_ok_toast", "");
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
        PrivateFileListFragment.dismissProgress(fragment);
        EventBus.getDefault().post(new RefreshEvent());
    }
}
