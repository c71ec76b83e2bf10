/*
 * Handles the result of creating a folder. A timestamp of -1 only reloads the list. Otherwise an
 * analytics event carrying the title is sent, but only when the chosen locale's language is
 * English, and the next step depends on two fragment flags. With neither multiSelectActive nor
 * selectionMode set, the folder picker opens for the new folder along with the current folder
 * count and no reload happens here. In selection mode the new folder is confirmed as the picked
 * one. In both selection cases the list is reloaded afterwards.
 */
package app.folderpicker;

import app.analytics.AnalyticsSender;
import app.analytics.LocaleHelper;
import app.backup.BackupItem;
import app.backup.BackupItemSummary;
import app.backup.FileListPresenter;

import gallery.hidepictures.photovault.lockgallery.zl.activities.PrivateFolderActivity;

import java.util.List;

public class NewAlbumCallback implements FileListPresenter.ItemCallback {
    public final PrivateFolderListFragment fragment;

    public NewAlbumCallback(PrivateFolderListFragment privateFolderListFragment) {
        this.fragment = privateFolderListFragment;
    }

    @Override
    public void onItemLoaded(BackupItem backupItem) {
        if (!this.fragment.isAttachedAndNotFinishing()) {
            return;
        }
        // A timestamp of -1 skips every step below and only reloads the list.
        if (backupItem.timestamp != -1) {
            if ("en".equalsIgnoreCase(LocaleHelper.getSelectedLocale(this.fragment.getActivity()).getLanguage())) {
                AnalyticsSender.sendGaEvent(this.fragment.getActivity(), "vault_newablum_ok", backupItem.title);
            }
            PrivateFolderListFragment privateFolderListFragment = this.fragment;
            if (!privateFolderListFragment.multiSelectActive && !privateFolderListFragment.selectionMode) {
                if (!privateFolderListFragment.selectionMode) {
                    BackupItemSummary backupItemSummary = new BackupItemSummary(backupItem);
                    List<BackupItem> list = this.fragment.folders;
                    // A null folder list is passed on as a count of 0.
                    PrivateFolderActivity.showFolderPicker(privateFolderListFragment, backupItemSummary, true, list != null ? list.size() : 0);
                    return;
                }
                return;
            }
            // With only multiSelectActive set, nothing is confirmed and the list is just reloaded.
            if (privateFolderListFragment.selectionMode) {
                PrivateFolderListFragment.confirmPickedFolder(privateFolderListFragment, backupItem);
            }
            this.fragment.refreshFolders(true);
            return;
        }
        this.fragment.refreshFolders(true);
    }
}
