/*
 * LiveData observer whose kind selects the target. With kind 0 it updates MireRiaActivity's
 * cleaned-size text from a Long. With any other kind it takes a BackupItem as the destination for
 * PrivateFolderListFragment's selected folders. The target is cast on every change, so kind and
 * target type must be paired when the observer is built.
 */
package app.mireria;

import androidx.lifecycle.Observer;

import applock.lockapps.fingerprint.password.locker.activity.MireRiaActivity;

import app.backup.BackupItem;
import app.display2.FileSizeFormatter;
import app.folderpicker.PrivateFolderListFragment;

public final class MireRiaFlowObserver implements Observer {
    public final int kind;
    public final Object target;

    public MireRiaFlowObserver(Object obj, int size) {
        this.kind = size;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object item) {
        int kind = this.kind;
        Object activity = this.target;
        switch (kind) {
            case 0:
                MireRiaActivity activity2 = (MireRiaActivity) activity;
                Long sizeValue = (Long) item;
                // The text updates only once cleanSize is non-zero. The shown size adds
                // temporaryCleanedSize to the value, so a value of 300 with temporaryCleanedSize
                // 200 formats 500, and the number and unit are joined with no space.
                if (activity2.cleanSize != 0) {
                    FileSizeFormatter.FormattedSize formattedSize = FileSizeFormatter.formatFileSize(activity2, sizeValue + activity2.temporaryCleanedSize);
                    String m = formattedSize.value + formattedSize.unit;
                    activity2.getCleanProgressViews().sizeText.setText(m);
                    return;
                }
                return;
            default:
                PrivateFolderListFragment fragment = (PrivateFolderListFragment) activity;
                final BackupItem backupItem = (BackupItem) item;
                // A null item or a negative timestamp ends multi-select if it is active, then
                // reloads the folders with false.
                if (backupItem == null || backupItem.timestamp < 0) {
                    if (fragment.multiSelectActive) {
                        fragment.exitSelectMode();
                    }
                    fragment.refreshFolders(false);
                    return;
                }
                // If the only selected folder is the destination itself, selection ends and the
                // list refreshes with true. Otherwise the selection is moved under the item's
                // timestamp and title.
                if (fragment.selectedIds.size() == 1 && fragment.selectedIds.contains(backupItem.timestamp)) {
                    fragment.exitSelectMode();
                    fragment.refreshFolders(true);
                } else {
                    fragment.moveSelectedFolders(backupItem.timestamp, backupItem.title, false);
                }
                return;
        }
    }
}
