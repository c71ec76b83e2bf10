/*
 * Merges a freshly scanned folder listing into the existing one, as a callback that receives the
 * new list. For each new item, it copies the item's state onto every old directory that matches it
 * exactly: both must be valid and have the same name, parent path, path, modified and taken
 * values, size, type and extra. It then registers the item's parent path as a folder name when no
 * old directory has that parent path.
 */
package app.folderpicker

import android.text.TextUtils
import app.directory.DatabaseManager
import app.model.BaseMediaItem
import app.model.MediaItem

class DirectoryMergeFunction(
    val oldDirs: ArrayList<MediaItem>,
    val fragment: FolderPickerFragment
) : (java.util.ArrayList<BaseMediaItem>) -> kotlin.Unit {
    override fun invoke(newDirs: java.util.ArrayList<BaseMediaItem>) {
        val p = fragment
        for (item in newDirs) {
            for (oldDir in oldDirs) {
                // The cast allows null, and null entries are skipped by the null check below.
                val newItem = (item as MediaItem?)
                if (newItem != null && oldDir.isValid() && newItem.isValid() && oldDir.name == newItem.name
                    && oldDir.parentPath == newItem.parentPath
                    && oldDir.path == newItem.path && oldDir.modified == newItem.modified && oldDir.taken == newItem.taken
                    && oldDir.size == newItem.size && oldDir.type == newItem.type && oldDir.extra == newItem.extra
                ) {
                    oldDir.state = newItem.state
                }
            }
            (item as? MediaItem)?.parentPath?.let {its->
                val existingDir = oldDirs.find { TextUtils.equals(it.parentPath, its) }
                // The old list is never added to here, so two new items that share an unknown
                // parent path each call addFolderName.
                if (existingDir == null) {
                    DatabaseManager.addFolderName(p.ctx, its)
                }
            }
        }
    }

}
