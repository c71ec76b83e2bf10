/*
 * Receives the loaded album and switches to the UI thread. If the fragment is still attached and
 * not finishing, it hides a copy of the selected media set into that album. When the fragment has
 * no activity, nothing runs.
 */
package def.picker

import app.backup.AlbumHelper
import app.backup.BackupItem
import app.folderpicker.MediaPickerFragment

/**
 * The media picker's hide with no album chosen: once the folder's own album is there, the picked items go into it,
 * and the album's file list opens on them.
 */
class MediaPickerLoadCallback(private val fragment: MediaPickerFragment) {
    fun onFolderLoaded(album: BackupItem) {
        fragment.activity?.runOnUiThread {
            if (fragment.isAttachedAndNotFinishing()) {
                fragment.hideFiles(ArrayList(AlbumHelper.selectedMediaSet), album, false)
            }
        }
    }
}
