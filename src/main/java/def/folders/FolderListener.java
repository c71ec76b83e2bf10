/*
 * Each default forwards its alias to the other name. An implementation overriding only
 * onFolderSelected or onSelectionCleared therefore hears calls made under either name.
 */
package def.folders;

import app.backup.BackupItem;

/**
 * Hears the album picked in the album picker. Callers use two names for each call; the defaults
 * pass each to the name a listener implements.
 */
public interface FolderListener {
    default void onItem(BackupItem folder) {
        onFolderSelected(folder);
    }

    default void onFolderSelected(BackupItem folder) {
    }

    default void onChanged() {
        onSelectionCleared();
    }

    default void onSelectionCleared() {
    }
}
