/*
 * Click callbacks for the junk list. Implementers must provide onLongPress, onChildClick and
 * onGroupClick. The default methods map nullable or differently named calls onto the first two.
 */
package app.junk.listener

import android.view.View
import app.junk.selection.JunkCategory
import app.junk.selection.JunkItem

/** Clicks on the rows of the junk list. */
interface ItemClickListener {
    /** An app's folder row was long-pressed. */
    fun onLongPress(junkGroup: JunkCategory, sizeSelector: JunkItem)

    /** A folder row ([position] in group [refIndex]) was clicked: its whole check flips. */
    fun onChildClick(view: View, flatIndex: Int, refIndex: Int, position: Int)

    /** A group header was clicked: its rows open or close. */
    fun onGroupClick(flatIndex: Int, groupIndex: Int)

    fun onItemLongClick(junkGroup: JunkCategory?, item: JunkItem?) {
        // A long press with a missing group or item is dropped, so onLongPress only ever gets two
        // non-null arguments.
        if (junkGroup != null && item != null) onLongPress(junkGroup, item)
    }

    fun onItemClick(view: View, flatIndex: Int, refIndex: Int, position: Int) =
        onChildClick(view, flatIndex, refIndex, position)
}
