/*
 * Relays the stages of an unhide run from FileListPresenter to a PrivateFileListFragment. Start
 * and progress drive the progress dialog, and an error logs, clears unhideTask and shows a toast.
 * When the file list arrives, the unhidden entries are removed from the folder, counts and menus
 * are updated, a RefreshEvent is posted, and a toast reports how many of fileCount files came
 * back. Each callback returns early when the fragment is detached or finishing.
 */
package app.folderpicker;

import org.greenrobot.eventbus.EventBus;

import app.analytics.AnalyticsSender;
import app.backup.AlbumHelper;
import app.backup.FileListPresenter;
import app.backup.MediaFile;
import def.event.RefreshEvent;
import def.media.Analytics;
import app.media.CrashLogger;
import app.media.ToastUtils;

import java.util.Iterator;
import java.util.List;

import selravex.applockfinger.fingerprintapplock.R;

/**
 * 取消隐藏
 */
public class UnhideListener implements FileListPresenter.FileListView {
    public final PrivateFileListFragment fragment;
    public final int fileCount;
    /**
     * When true, every file of the folder is removed on success, not only those selected in
     * AlbumHelper.pathCache.
     */
    public final boolean includeUnselected;

    public UnhideListener(PrivateFileListFragment fragment, int fileCount, boolean includeUnselected) {
        this.fragment = fragment;
        this.fileCount = fileCount;
        this.includeUnselected = includeUnselected;
    }

    @Override
    public void onNameReady(String originalPath) {
        if (!fragment.isAttachedAndNotFinishing()) {
            return;
        }
        PrivateFileListFragment.dismissProgress(fragment);

        // The dialog closes before the presenter is asked to load again with the fixed id 52131.
        // Nothing loads if unhideTask has already been cleared.
        FileListPresenter unhideTask = fragment.unhideTask;
        if (unhideTask != null) {
            unhideTask.ensureLoader(fragment, 52131);
        }
    }

    @Override
    public void onError(String error) {
        if (!fragment.isAttachedAndNotFinishing()) {
            return;
        }
        CrashLogger.appendCrashLog(fragment.getContext(), "VideoFileListFragment-->unlock失败");
        Analytics.sendEvent(fragment.getContext(), "异常事件统计", "Unlock文件失败:" + error);
        fragment.unhideTask = null;
        ToastUtils.showToastDeduped(fragment.getActivity(), R.string.export_failed);
        PrivateFileListFragment.dismissProgress(fragment);
    }

    @Override
    public void onStart() {
        if (!fragment.isAttachedAndNotFinishing()) {
            return;
        }
        fragment.startProgress(R.string.unhiding_progress, fileCount);
    }

    @Override
    public void onProgress(int finished, int total) {
        if (!fragment.isAttachedAndNotFinishing()) {
            return;
        }
        fragment.progressDialog.updateProgress(finished, total);
        // Once every file is processed the dialog stays open and gets a please-wait message;
        // onFilesReady or onError closes it.
        if (finished == total) {
            fragment.progressDialog.showMessage(fragment.getString(R.string.please_wait_it_may_take_a_while));
        }
    }

    @Override
    public void onFilesReady(List<MediaFile> fileList) {

        if (!fragment.isAttachedAndNotFinishing()) {
            return;
        }
        // The failure count is the requested count minus the size of the returned list; 5
        // requested and 4 returned logs 1.
        CrashLogger.appendCrashLog(fragment.getContext(), "VideoFileListFragment-->unlock成功 失败数目: " + (fileCount - fileList.size()));
        fragment.unhideTask = null;

        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismissDialog();
        }

        if (fragment.folder != null && fragment.folder.files != null) {
            int numPhotos = 0, numVideos = 0;
            for (Iterator<MediaFile> iterator = fragment.folder.files.iterator(); iterator.hasNext(); ) {
                MediaFile fli = iterator.next();
                if (includeUnselected || AlbumHelper.pathCache.containsKey(fli.path)) {
                    if (fli.isVideo()) {
                        numVideos++;
                    } else {
                        numPhotos++;
                    }
                    iterator.remove();
                }
            }
            // photoCount drops by the number of removed photos and videoCount by the number of removed
            // videos.
            fragment.folder.photoCount -= numPhotos;
            fragment.folder.videoCount -= numVideos;
        }

        fragment.exitSelectionMode();
        fragment.refreshOptionsMenu();
        EventBus.getDefault().post(new RefreshEvent());

        // If every file came back, the generic success toast shows. Otherwise the count toast uses
        // the plural text above one and the singular text for 0 or 1. For example, 3 requested and
        // 1 returned shows the singular text with "1", and 3 requested with 2 returned shows the
        // plural text with "2".
        if (fileCount == fileList.size()) {
            ToastUtils.showToastMessage(fragment.getContext(), fragment.getString(R.string.unhide_successfully), false, false);
            AnalyticsSender.sendGaEvent(fragment.getActivity(), "file_unhide_ok_toast", "");
        } else {
            if (fileList.size() > 1) {
                ToastUtils.showToastMessage(fragment.getContext(), fragment.getString(R.string.x_files_unhide, "" + fileList.size()), false, false);
            } else {
                ToastUtils.showToastMessage(fragment.getContext(), fragment.getString(R.string.x_file_unhide, "" + fileList.size()), false, false);
            }
            AnalyticsSender.sendGaEvent(fragment.getActivity(), "file_unhide_fail_toast", "");
        }
    }
}
