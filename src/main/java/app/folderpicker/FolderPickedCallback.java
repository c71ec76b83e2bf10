/*
 * Applies a loaded BackupItem to the fragment: its title becomes both the folder title and the
 * toolbar title, and the view model's refreshFlag is set to TRUE. A null result or a detached
 * fragment leaves everything unchanged.
 */
package app.folderpicker;

import app.backup.BackupItem;
import app.backup.FileListPresenter;

public class FolderPickedCallback implements FileListPresenter.ItemCallback {
    public final PrivateFileListFragment fragment;

    public FolderPickedCallback(PrivateFileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemLoaded(BackupItem result) {
        if (!fragment.isAttachedAndNotFinishing()) {
            return;
        }
        if (result != null) {
            fragment.folder.title = result.title;
            fragment.toolbarController.setTitle(result.title);
            fragment.viewModel.refreshFlag.setValue(Boolean.TRUE);
        }
    }
}
