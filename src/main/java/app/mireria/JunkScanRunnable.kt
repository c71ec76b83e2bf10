/*
 * Runs on a worker thread and fills the fragment's hiddenFiles map, which DispatchTask 21 reads on
 * the main thread. The dispatch is posted only after the loop has ended, so that step sees every
 * selected folder. A folder counts as selected when the hash code of its path is in
 * adapter.selectedIds, the same key the picker's select-all stores.
 */
package app.mireria

import app.backup.BackupItem
import app.directory.DatabaseManager
import app.dispatch.DispatchTask
import app.folderpicker.FolderPickerFragment

/**
 * The folder picker's hide (kind 15, run off the main thread): the cached media of each selected
 * folder, keyed by the album it goes into (the chosen album, else one named after the folder and
 * made when missing), then the hide itself on the main thread (DispatchTask 21).
 */
class JunkScanRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        val fragment = target as FolderPickerFragment
        val adapter = fragment.adapter ?: return
        val folderDao = DatabaseManager.getFolderDao(fragment.ctx)
        val album: BackupItem? = fragment.args
        // Iterates a copy, so changes made to adapter.folders on the main thread during the scan
        // do not affect this loop.
        for (folder in ArrayList(adapter.folders)) {
            if (!adapter.selectedIds.contains(folder.path.hashCode())) continue
            val media = DatabaseManager.getMediaDao(fragment.ctx).getMediaFromPath(folder.path).filter { !it.hidden && it.isValid() }
            if (media.isEmpty()) continue
            // Example: with no album passed, the files of folder "Camera" go under "Camera"; with
            // album "Trip", every selected folder merges into "Trip".
            val name = album?.title ?: folder.name
            folderDao.insertByName(name)
            // Appends rather than replaces, so two folders that map to the same name add up both
            // media lists.
            fragment.hiddenFiles[name] = (fragment.hiddenFiles[name] ?: emptyList()) + media
        }
        fragment.activity?.runOnUiThread(DispatchTask(fragment, 21))
    }
}
