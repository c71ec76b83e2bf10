/*
 * folder and the item passed to onItemLoaded are not read; only the fragment is used. When
 * isAttachedAndNotFinishing() is false the callback does nothing. Otherwise selection mode ends
 * first, and then refreshFolders(true) runs.
 */
package app.transport.events;

import app.backup.BackupItem;
import app.backup.FileListPresenter;
import app.folderpicker.PrivateFolderListFragment;

/** After an album's new name is saved: the album list leaves selection and reloads. */
public final class RenameCallback implements FileListPresenter.ItemCallback {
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
