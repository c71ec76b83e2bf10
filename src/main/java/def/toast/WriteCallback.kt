/*
 * Every branch ends by calling the callback, with either a stream or null, so the caller of
 * writeToFile always gets an answer.
 */
package def.toast

import app.util.FileUtils
import def.base.ActivityBase
import def.files.FileDirItem
import java.io.File
import java.io.OutputStream

/**
 * FileUtils.writeToFile after the document-tree request: with access granted it opens the file's
 * output stream through the tree (creating the file when [allowCreating] and it is missing) and
 * hands it to [callback]; anything else hands over null.
 */
class WriteCallback(
    private val activity: ActivityBase,
    private val fileItem: FileDirItem,
    private val allowCreating: Boolean,
    private val callback: (OutputStream?) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (!granted) {
            callback(null)
            return
        }
        val file = File(fileItem.path)
        var document = StorageUtils.getDocumentFile(activity, fileItem.path)
        if (document == null && allowCreating) {
            // Creation goes through the parent folder's document; a missing parent handle leaves
            // the document null.
            document = StorageUtils.getDocumentFile(activity, file.parent)?.createFile("", file.name)
        }
        // A document handle can exist without a file behind it, so existence is checked before
        // opening. A failure shows the create-file error and hands over null.
        if (document == null || !document.exists()) {
            FileUtils.showCreateFileError(activity, fileItem.path)
            callback(null)
            return
        }
        try {
            // Errors while opening are turned into a null stream rather than thrown to the caller.
            callback(activity.applicationContext.contentResolver.openOutputStream(document.uri))
        } catch (e: Exception) {
            callback(null)
        }
    }
}
