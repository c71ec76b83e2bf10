/*
 * Drives the progress and outcome of unhiding the selected folders on behalf of a
 * PrivateFolderListFragment. The presenter calls onStart, then onProgress, then either
 * onNameReady, onError or onFilesReady. onStart creates the progress dialog that onProgress later
 * updates. onFilesReady moves the selected folder ids through AlbumHelper.moveFiles, and
 * UnhideCountCallback then prunes the list and reports the outcome with a toast and an analytics
 * event. All UI steps check first that the fragment is still attached and not finishing. The
 * fragment's folderOperator, folders, selectedIds and progressDialog are the shared state.
 */
package app.folderpicker;

import app.analytics.AnalyticsSender;
import app.backup.AlbumHelper;
import app.backup.BackupItem;
import app.backup.FileListPresenter;
import app.backup.MediaFile;
import app.media.CrashLogger;
import app.media.ToastUtils;
import app.properties.ProgressDialogHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import selravex.applockfinger.fingerprintapplock.R;

public class FolderUnhideTask implements FileListPresenter.FileListView {
    public final PrivateFolderListFragment fragment;
    /**
     * Number of files requested at load time; used both as the first progress maximum and as the
     * success yardstick.
     */
    public final int totalCount;

    public FolderUnhideTask(PrivateFolderListFragment privateFolderListFragment, int i) {
        this.fragment = privateFolderListFragment;
        this.totalCount = i;
    }

    @Override
    public void onNameReady(String str) {
        if (!this.fragment.isAttachedAndNotFinishing()) {
            return;
        }
        PrivateFolderListFragment.dismissProgressDialog(this.fragment);
        PrivateFolderListFragment fragment = this.fragment;
        FileListPresenter folderOperator = fragment.folderOperator;
        if (folderOperator != null) {
            // The loader is only touched when a presenter is still held, which onError and
            // onFilesReady clear.
            folderOperator.ensureLoader(fragment, 51875);
        }
    }

    @Override
    public void onError(String str) {
        // The crash log is written before the attachment check, so the failure is logged even for
        // a detached fragment.
        CrashLogger.appendCrashLog(this.fragment.requireContext(), "PrivateListFragment-->Unlock文件夹失败");
        // Cleared regardless of attachment, so a failed load leaves no presenter behind.
        this.fragment.folderOperator = null;
        if (!this.fragment.isAttachedAndNotFinishing()) {
            return;
        }
        ToastUtils.showToastDeduped(this.fragment.getActivity(), R.string.export_failed);
        PrivateFolderListFragment.dismissProgressDialog(this.fragment);
        this.fragment.exitSelectMode();
    }

    @Override
    public void onStart() {
        if (!this.fragment.isAttachedAndNotFinishing()) {
            return;
        }
        PrivateFolderListFragment privateFolderListFragment = this.fragment;
        // The dialog is stored on the fragment; onProgress dereferences it, so onStart must run
        // before any progress report.
        privateFolderListFragment.progressDialog = new ProgressDialogHelper(privateFolderListFragment.getActivity(), R.string.unhiding_progress, 1);
        this.fragment.progressDialog.updateProgress(0, this.totalCount);
    }

    @Override
    public void onProgress(int i, int i2) {
        if (!this.fragment.isAttachedAndNotFinishing()) {
            return;
        }
        this.fragment.progressDialog.updateProgress(i, i2);
        // When the count reaches its maximum (for example 5 of 5), the bar is full but the move
        // may still be running, so a wait message replaces it.
        if (i == i2) {
            PrivateFolderListFragment privateFolderListFragment = this.fragment;
            privateFolderListFragment.progressDialog.showMessage(privateFolderListFragment.getString(R.string.please_wait_it_may_take_a_while));
        }
    }

    /**
     * Receives the final count after moveFiles and holds the file list from onFilesReady to word
     * the result toast.
     */
    public class UnhideCountCallback implements FileListPresenter.CountCallback {
        public final List<MediaFile> files;

        public UnhideCountCallback(List<MediaFile> list) {
            this.files = list;
        }

        @Override
        public void onCountChanged(int i) {
            if (!FolderUnhideTask.this.fragment.isAttachedAndNotFinishing()) {
                return;
            }
            PrivateFolderListFragment.dismissProgressDialog(FolderUnhideTask.this.fragment);
            if (FolderUnhideTask.this.fragment.folders != null) {
                Iterator<BackupItem> iterator = FolderUnhideTask.this.fragment.folders.iterator();
                while (iterator.hasNext()) {
                    BackupItem next = iterator.next();
                    // Whole folders leave the list when their timestamp is among the selected ids.
                    if (FolderUnhideTask.this.fragment.selectedIds.contains(Long.valueOf(next.timestamp))) {
                        iterator.remove();
                    }
                }
            }
            Objects.requireNonNull(FolderUnhideTask.this.fragment);
            FolderUnhideTask.this.fragment.exitSelectMode();
            FolderUnhideTask.this.fragment.refreshFolders(true);
            // Equal sizes count as success; for example 5 requested and 5 listed gives the success
            // toast, while 5 requested and 3 listed falls through to the "3 files" toast.
            if (FolderUnhideTask.this.totalCount == this.files.size()) {
                ToastUtils.showToastMessage(FolderUnhideTask.this.fragment.requireContext(), FolderUnhideTask.this.fragment.getString(R.string.unhide_successfully), false, false);
                AnalyticsSender.sendGaEvent(FolderUnhideTask.this.fragment.getActivity(), "vault_unhide_ok_toast", "");
                return;
            }
            // A size of 1 or 0 takes the singular string, anything above 1 the plural.
            if (this.files.size() > 1) {
                ToastUtils.showToastMessage(FolderUnhideTask.this.fragment.requireContext(), FolderUnhideTask.this.fragment.getString(R.string.x_files_unhide, "" + this.files.size()), false, false);
            } else {
                ToastUtils.showToastMessage(FolderUnhideTask.this.fragment.requireContext(), FolderUnhideTask.this.fragment.getString(R.string.x_file_unhide, "" + this.files.size()), false, false);
            }
            AnalyticsSender.sendGaEvent(FolderUnhideTask.this.fragment.getActivity(), "vault_unhide_fail_toast", "");
        }
    }

    @Override
    public void onFilesReady(List<MediaFile> list) {
        PrivateFolderListFragment privateFolderListFragment = this.fragment;
        // The presenter is released before the move starts, since it is no longer needed.
        privateFolderListFragment.folderOperator = null;
        UnhideCountCallback unhideCountCallback = new UnhideCountCallback(list);
        Set<Long> set = privateFolderListFragment.selectedIds;
        // The selected folder ids are copied into an array for moveFiles, with UnhideCountCallback
        // as the completion callback.
        AlbumHelper.moveFiles(false, unhideCountCallback, (Long[]) set.toArray(new Long[set.size()]));
    }
}
