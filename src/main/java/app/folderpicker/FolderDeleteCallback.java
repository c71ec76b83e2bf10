/*
 * Reacts to the count report for one folder: when the fragment is still usable, it closes the
 * progress dialog, drops the loaded folder whose timestamp equals the stored id, leaves select
 * mode and reloads the folder list.
 */
package app.folderpicker;

import app.backup.BackupItem;
import app.backup.FileListPresenter;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class FolderDeleteCallback implements FileListPresenter.CountCallback {
    public final PrivateFolderListFragment fragment;
    public final long folderId;

    public FolderDeleteCallback(PrivateFolderListFragment privateFolderListFragment, long j) {
        this.fragment = privateFolderListFragment;
        this.folderId = j;
    }

    @Override
    public void onCountChanged(int i) {
        // Once the fragment is detached or finishing, all UI work is skipped, so a stale fragment
        // is never touched.
        if (!this.fragment.isAttachedAndNotFinishing()) {
            return;
        }
        PrivateFolderListFragment.dismissProgressDialog(this.fragment);
        List<BackupItem> folders = this.fragment.folders;
        if (folders != null) {
            Iterator<BackupItem> iterator = folders.iterator();
            while (iterator.hasNext()) {
                // The folder's timestamp acts as its id; iterator removal lets the list shrink
                // during the walk.
                if (iterator.next().timestamp == this.folderId) {
                    iterator.remove();
                }
            }
        }
        Objects.requireNonNull(this.fragment);
        this.fragment.exitSelectMode();
        this.fragment.refreshFolders(true);
    }
}
