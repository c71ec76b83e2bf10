/*
 * Unit-tests the selection model behind the scan list, and the size formatter, without any
 * activity. Entries, app folders and cache types are added to a JunkCategory by hand. Each check
 * state is read back as 0 for unchecked, 1 for checked or 2 for partly checked, and selectedSize
 * sums the sizes of the checked items.
 */
package app.junk

import app.display2.FileSizeFormatter
import app.junk.selection.JunkCategory
import app.junk.selection.JunkEntry
import app.junk.selection.JunkFolderItem
import app.junk.selection.JunkTypeItem
import def.cache.CacheItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class JunkSelectionTest {

    /**
     * Builds an entry whose path is made from its size, so each size gives a distinct path.
     */
    private fun entry(size: Long, checked: Int) = JunkEntry("/x/$size").apply { this.size = size; checkedState = checked }

    @Test
    fun aCategoryIsCheckedUncheckedOrPartlyChecked() {
        val category = JunkCategory("System junk", false, false, 5)
        val a = entry(100, 1); val b = entry(200, 1); val c = entry(300, 0)
        listOf(a, b, c).forEach { category.addItem(it) }
        category.updateCheckState()
        assertEquals(2, category.checkState)
        // Only the two checked entries count toward selectedSize: 100 + 200 = 300.
        assertEquals(300L, category.selectedSize)

        category.setItemChecked(c, true)
        assertEquals(1, category.checkState)
        assertEquals(600L, category.selectedSize)

        category.setAllChecked(false)
        assertEquals(0, category.checkState)
        assertEquals(0L, category.selectedSize)
    }

    @Test
    fun anAppFolderFollowsItsCacheTypes() {
        val folder = JunkFolderItem(RuntimeEnvironment.getApplication().packageManager, "Maps")
        val types = listOf(50L, 70L).map { size -> JunkTypeItem(CacheItem().apply { this.size = size }).also { it.parent = folder } }
        folder.children.addAll(types)
        val category = JunkCategory("App cache", false, false, 3)
        category.addItem(folder)

        category.setItemChecked(types[0], true)
        // The folder's state is recomputed from its children after one changes: with one of its
        // two types checked, it becomes 2.
        folder.updateParentState()
        assertEquals(2, folder.checkedState)
        assertEquals(2, category.checkState)
        // Only the checked type's 50 counts, not the folder's 120 total.
        assertEquals(50L, category.selectedSize)

        category.setAllChecked(true)
        assertEquals(1, folder.checkedState)
        assertEquals(1, category.checkState)
    }

    @Test
    fun sizesAreShownInTheLargestFittingUnit() {
        // The US locale makes the decimal separator a '.'.
        Locale.setDefault(Locale.US)
        fun f(size: Long) = FileSizeFormatter.formatFileSize(null, size).let { it.value + " " + it.unit }
        // Zero and negative sizes both show as 0 B. KB shows one decimal, while MB and GB show
        // two; for example, 1572864 / 1048576 = 1.50 MB.
        assertEquals("0 B", f(0)); assertEquals("0 B", f(-5)); assertEquals("512 B", f(512))
        assertEquals("1.5 KB", f(1536))
        assertEquals("1.50 MB", f(1572864))
        assertEquals("150.00 MB", f(150L * 1024 * 1024))
        assertEquals("1.50 GB", f(1610612736))
    }
}
