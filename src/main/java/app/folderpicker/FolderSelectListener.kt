/*
 * When the user picks a folder, hides the media currently selected in AlbumHelper into it by
 * calling MediaPickerFragment.hideFiles with false. Clearing the selection does nothing.
 */
package app.folderpicker

import app.backup.AlbumHelper
import app.backup.BackupItem
import def.folders.FolderListener
import def.iterables.toItemList

class FolderSelectListener(val ctx: MediaPickerFragment) : FolderListener {
  override fun onSelectionCleared() {

  }

  override fun onFolderSelected(folderInfo: BackupItem) {
    if (!ctx.isAttachedAndNotFinishing()) {
      return
    }

    val items = AlbumHelper.selectedMediaSet
    ctx.hideFiles(items.toItemList(), folderInfo, false)

  }
}
