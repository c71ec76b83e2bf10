/*
 * Runnable that gets an album id from insertByName and wraps it with the name in a BackupItem
 * whose path is also the name. It then calls the callback on whatever thread runs the task.
 */
package def.task

import app.backup.BackupItem
import app.base.AppHolder
import app.directory.DatabaseManager
import def.picker.MediaPickerLoadCallback

/**
 * Finds the album of this name, making it when there is none, and hands it to the callback
 * (kind 11: the media picker's hide into the album named after the device folder).
 */
class LoadFolderTask(
    private val name: String,
    private val callback: MediaPickerLoadCallback,
    private val kind: Int
) : Runnable {
    override fun run() {
        val id = DatabaseManager.getFolderDao(AppHolder.getContext()).insertByName(name)
        val album = BackupItem(id, name)
        album.path = name
        callback.onFolderLoaded(album)
    }
}
