/*
 * A plain JunkItem for one file or folder. Its path starts as the title and may be reassigned.
 * checkState is another name for checkedState. selected is true only for state 1, so a partly
 * checked state of 2 does not count as selected.
 */
package app.junk.selection

import android.graphics.drawable.Drawable

/**
 * A single file or folder found by a scan. [path] is the file it stands for and defaults to the
 * title; [name] is the text shown for it.
 */
open class JunkEntry(override val title: String) : JunkItem {
    override var path: String = title
    var name: String? = ""
    override var size: Long = 0L
    override var icon: Drawable? = null
    override var checkedState: Int = 0

    var checkState: Int
        get() = checkedState
        set(value) {
            checkedState = value
        }

    val selected: Boolean
        get() = checkedState == 1

    /**
     * The text covers only the title, path and size; name, icon and check state are left out.
     */
    override fun toString(): String = "JunkEntry(title='$title', path='$path', size=$size)"
}
