/*
 * Keeps one shared list of selected junk categories, which setSelectedItems refills and
 * countSelectedPaths reads.
 */
package app.junk.scan

import app.junk.selection.JunkCategory
import app.junk.selection.JunkFolderItem
import app.junk.selection.filePath

object SelectedJunkItems {
    var selectedItems = mutableListOf<JunkCategory>()

    // Counts distinct file paths of checked items, including checked children of group items.
    fun countSelectedPaths(): Int {
        val set = mutableSetOf<String>()
        for (cat in selectedItems) if (cat.itemCount > 0) for (item in cat.items) {
            // A path checked in two categories counts once: that path plus a folder with checked
            // children b and c gives 3.
            if ((!item.isGroup) && item.checkedState == 1) set.add(item.filePath())
            else if (item.isGroup) {
                val folder = item as JunkFolderItem
                folder.children.forEach {
                    if (it.checked) set.add(it.bean.path)
                }
            }
        }
        return set.size
    }

    /**
     * Renamed for the JVM, since the selectedItems property setter has the same signature.
     */
    @JvmName("replaceSelectedItems")
    @Synchronized
    fun setSelectedItems(list: List<JunkCategory>) {
        selectedItems.clear()
        selectedItems.addAll(list)
    }

}
