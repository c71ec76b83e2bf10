/*
 * Walks each junk category and collects its checked entries. It posts a "cleaning" status line for
 * the category, then visits each entry and adds its size to a running total that goes to the view
 * model's cleanedSize and to CleanerSettings.cleanSize. Files are removed only when the
 * CleanConfig delete flag is on: images go through MediaStore first, and everything else is
 * deleted recursively. After all categories it stamps lastCreateFakeJunkTime, waits one second and
 * posts cleanDone as true, so observers see completion after the final size.
 */
package app.junk.scan

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import android.text.TextUtils
import cylalin.activity.AppHelpers
import app.clean.CacheUtils
import app.config.CleanConfig
import app.junk.CleanerSettings
import app.junk.selection.JunkCategory
import app.junk.selection.JunkFolderItem
import app.junk.selection.JunkItem
import app.log.Logger
import app.junk.selection.getCheckState
import app.junk.selection.getPath
import app.junk.selection.getSize
import app.junk.selection.isFolder
import kotlinx.coroutines.delay
import selravex.applockfinger.fingerprintapplock.R
import java.io.File
import java.util.LinkedHashSet
import java.util.Locale
import kotlin.jvm.internal.Ref

class CleanJunkWorker(
    private val items: List<JunkCategory>,
    private val viewModel: MireRiaViewModel,
    private val selectedCount: Int,
    private val context: Context
) {
    public suspend fun run() {
        // One total is shared across all categories, so cleanedSize keeps adding up over the whole
        // pass rather than restarting for each category.
        val bytesFreed = Ref.LongRef()

        for (category in items) {
            // A category whose itemCount is zero or negative is skipped entirely: it gets no
            // status message and adds no size.
            if (category.itemCount() <= 0) continue

            // Checked plain items plus the checked children of folder items
            val selectedPaths = LinkedHashSet<Any>()
            // A folder's own check state is ignored and only its checked children count, so a
            // folder with no checked children adds nothing. The LinkedHashSet keeps insertion
            // order and drops equal duplicates.
            for (item in category.items) {
                if (!item.isFolder() && item.getCheckState() == 1) {
                    selectedPaths.add(item)
                    continue
                }
                if (item.isFolder()) {
                    for (child in (item as JunkFolderItem).children) {
                        if (child.checked) {
                            selectedPaths.add(child)
                        }
                    }
                }
            }

            // The status text depends on the counts. If exactly one path is selected overall and
            // the stored junk size is positive, the message has no count. If this category has one
            // entry, it uses the singular count string. Otherwise it uses the plural one; for
            // example, 3 entries post cleaning_x with total_x_files and "3".
            if (selectedPaths.size > 0) {
                if (selectedCount == 1 && CleanerSettings.getFakeJunkFileSize2() > 0L) {
                    val title = showTitle(category)
                    val statusMsg = AppHelpers.getAppContext().getString(R.string.cleaning_x, title, "")
                    viewModel.statusText.postValue(statusMsg.removeSuffix(" ()"))
                } else if (selectedPaths.size == 1) {
                    val title = showTitle(category)
                    val statusMsg = AppHelpers.getAppContext().getString(
                        R.string.cleaning_x,
                        title,
                        AppHelpers.getAppContext().getString(R.string.total_x_file, selectedPaths.size.toString())
                    )
                    viewModel.statusText.postValue(statusMsg)
                } else {
                    val title = showTitle(category)
                    val fileCountMsg = AppHelpers.getAppContext().getString(R.string.total_x_files, selectedPaths.size.toString())
                    val statusMsg = AppHelpers.getAppContext().getString(R.string.cleaning_x, title, fileCountMsg)
                    viewModel.statusText.postValue(statusMsg)

                    val locale = CacheUtils.locale
                    // With five or more entries and a locale language equal to the fixed string
                    // here, the message is posted again using total_x_files_1. Otherwise the same
                    // plural message is posted a second time.
                    if (selectedPaths.size >= 5 && locale != null && TextUtils.equals(locale.getLanguage(), "\u010ce\u0161tina")) {
                        if (viewModel.pathNames[title] == null) {
                            Logger.log("Clean des" + category)
                        }
                        viewModel.pathNames[title] = title
                        val statusMsg2 = context.getString(
                            R.string.cleaning_x,
                            title,
                            context.getString(R.string.total_x_files_1, selectedPaths.size.toString())
                        )
                        viewModel.statusText.postValue(statusMsg2)
                    } else {
                        if (viewModel.pathNames[title] == null) {
                            Logger.log("Clean des" + category)
                        }
                        viewModel.pathNames[title] = title
                        val fileCountMsg2 = AppHelpers.getAppContext().getString(R.string.total_x_files, selectedPaths.size.toString())
                        val statusMsg2 = AppHelpers.getAppContext().getString(R.string.cleaning_x, title, fileCountMsg2)
                        viewModel.statusText.postValue(statusMsg2)
                    }
                }
            }

            // Files are only removed from disk when this flag is set
            val isAdFile = CleanConfig.instance.isDeleteEnabled()

            // Every element must be a JunkItem, folder children included, or this cast throws
            // ClassCastException.
            for (item in selectedPaths as Iterable<*>) {
                val junkItem = item as JunkItem
                val file = File(junkItem.getPath())
                // An entry whose file is missing adds nothing, except for the single fixed
                // placeholder path handled below.
                if (file.exists()) {
                    // Each existing entry waits 50 ms before its size is added. A category of 20
                    // files therefore takes at least one second, and the cleanedSize updates
                    // arrive spaced out.
                    delay(50L)
                    bytesFreed.element += junkItem.getSize()
                    viewModel.cleanedSize.postValue(bytesFreed.element)

                    if (isAdFile) {
                        deleteImage(junkItem.getPath(), file)
                    }
                } else if (junkItem.getPath() == "/storage/emulated/0/.history/junk") {
                    // Placeholder entry, counted with the stored junk size
                    delay(50L)
                    bytesFreed.element += CleanerSettings.getFakeJunkFileSize2()
                    viewModel.cleanedSize.postValue(bytesFreed.element)

                    if (isAdFile) {
                        // The stored size is reset to zero only when deletion is on. Otherwise the
                        // same amount is counted again on a later pass.
                        CleanerSettings.fakeJunkFilesSize = 0L
                    }
                }
                // This is written after every entry, missing ones included, so the setting holds
                // the running total even if the pass is cancelled partway through.
                CleanerSettings.cleanSize = bytesFreed.element
            }
        }

        // postValue may merge updates that arrive before the main thread runs, so observers can
        // miss some intermediate totals, but the last posted value wins. cleanDone comes one
        // second after the last size update.
        CleanerSettings.lastCreateFakeJunkTime = System.currentTimeMillis()
        delay(1000L)
        viewModel.cleanDone.postValue(true)
    }

    /**
     * Resolves the display name from sortOrder, writes it back into category.title and records it
     * in pathNames, logging only the first time a title is seen. Later calls for the same title
     * just overwrite the entry.
     */
    private fun showTitle(category: JunkCategory): String {
        val title = MireRiaViewModel.junkTitle(viewModel, category.sortOrder)
        category.title = title

        if (viewModel.pathNames[title] == null) {
            Logger.log("Clean des" + category)
        }

        viewModel.pathNames[title] = title
        return title
    }

    /**
     * Paths ending in .png, .jpg or .jpeg (case-insensitive) are deleted through MediaStore by
     * matching the _data column. If no row matches, the file is deleted directly. An empty path or
     * any other extension goes to deleteRecursively, which also removes a directory's contents.
     */
    private fun deleteImage(path: String, file: File) {
        var isImage = false
        if (path.isNotEmpty()) {
            val lowerPath = path.lowercase(Locale.getDefault())
            if (lowerPath.endsWith(".png") || lowerPath.endsWith(".jpg") || lowerPath.endsWith(".jpeg")) {
                isImage = true
            }
        }

        if (isImage) {
            val context = AppHelpers.getAppContext()
            val resolver = context.getContentResolver()
            val projection = arrayOf("_id")
            val selection = "_data=?"
            val selectionArgs = arrayOf(path)

            val cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null
            )

            if (cursor != null && cursor.moveToFirst()) {
                val id = cursor.getLong(0)
                val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                resolver.delete(uri, null, null)
            } else {
                val fallbackFile = File(path)
                if (fallbackFile.exists()) {
                    fallbackFile.deleteRecursively()
                }
            }
        } else {
            file.deleteRecursively()
        }
    }
}
