/*
 * Loads directories from DatabaseManager, passes them to onResult without path duplicates, then
 * deletes database entries for folders that no longer exist on storage. The callback runs before
 * this pruning, so it can still receive folders that are removed moments later.
 */
package app.directory

import android.content.Context
import def.extensions.toCanonicalLowerPath
import def.model.Directory
import def.toast.StorageUtils

class TempFolderCleaner(
    val context: Context,
    val recursive: Boolean,
    val includeHidden: Boolean,
    val includeEmpty: Boolean,
    val onResult: (ArrayList<Directory>) -> Unit
) : () -> Unit {
    override fun invoke() {
        val directories = DatabaseManager.getDirectories(context, recursive, includeHidden, includeEmpty)
        // Duplicates are judged on the canonical lowercase path, and distinctBy keeps the first
        // occurrence in list order.
        onResult(ArrayList(directories.distinctBy { it.path.toCanonicalLowerPath() }))
        val storageRoot = DatabaseManager.getPrefs(context).getStorageRoot()
        // Folders whose path no longer exists are removed from the database, except the temp folder.
        val invalidDirectories = ArrayList<Directory>()
        for (dir in directories) {
            // Hidden and empty folders are never counted as missing.
            val isMissing = !dir.isHidden && !dir.isEmpty && !StorageUtils.pathExists(context, dir.path, storageRoot)
            if (isMissing && dir.path != DatabaseManager.getPrefs(context).getString("temp_folder_path", "")!!) {
                invalidDirectories.add(dir)
            }
        }

        invalidDirectories.forEach {
            // A failed deletion is swallowed so the remaining folders are still processed.
            try {
                DatabaseManager.getInstance(context).deleteFolder(it.path)
            } catch (e: Exception) { }
        }
    }
}
