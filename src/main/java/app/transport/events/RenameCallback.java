package app.transport.events;

import app.backup.BackupItem;
import app.backup.FileListPresenter;
import app.folderpicker.PrivateFolderListFragment;

/**
 * The rename dialog's result for a folder picked in the vault list's "more" menu: the selection
 * mode ends and the list reloads with the new name. Nothing happens once the fragment is detached.
 */
public class RenameCallback implements FileListPresenter.ItemCallback {
    public final PrivateFolderListFragment fragment;
    public final BackupItem folder;

    public RenameCallback(PrivateFolderListFragment fragment, BackupItem folder) {
        this.fragment = fragment;
        this.folder = folder;
    }

    @Override
    public void onItemLoaded(BackupItem item) {
        if (!fragment.isAttachedAndNotFinishing()) {
            return;
        }
        fragment.exitSelectMode();
        fragment.refreshFolders(true);
    }
}
