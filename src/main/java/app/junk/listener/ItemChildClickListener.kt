/*
 * Callbacks for check toggles on the rows below a group header. Implementers supply only
 * onCacheFileChecked and onSizeSelectorChecked. The other three methods are default forwards, so a
 * caller using any of the names reaches one of those two with its arguments unchanged.
 */
package app.junk.listener

import android.view.View

/**
 * Check toggles of the rows below a group header. flatIndex is the row's adapter position,
 * refIndex its group's index and position its index in the group.
 */
interface ItemChildClickListener {
    /** A cache type ([position]) of an app's folder ([groupPosition]) was toggled. */
    fun onCacheFileChecked(child: View, isChecked: Boolean, flatIndex: Int, refIndex: Int, groupPosition: Int, position: Int)

    /** A row that is checked on its own (a file or a cache type) was toggled. */
    fun onSizeSelectorChecked(child: View, isChecked: Boolean, flatIndex: Int, refIndex: Int, position: Int)

    /**
     * Reaches onCacheFileChecked: it is for a cache type inside an app folder, where groupPosition
     * and position together locate the child.
     */
    fun onItemChildCheck(child: View, isChecked: Boolean, flatIndex: Int, refIndex: Int, groupPosition: Int, position: Int) =
        onCacheFileChecked(child, isChecked, flatIndex, refIndex, groupPosition, position)

    /**
     * Both this method and onItemChildClick end at onSizeSelectorChecked. Overriding just one of
     * them changes only the calls made through that name.
     */
    fun onItemChildCheckChanged(child: View, isChecked: Boolean, flatIndex: Int, refIndex: Int, position: Int) =
        onSizeSelectorChecked(child, isChecked, flatIndex, refIndex, position)

    fun onItemChildClick(child: View, isChecked: Boolean, flatIndex: Int, refIndex: Int, position: Int) =
        onSizeSelectorChecked(child, isChecked, flatIndex, refIndex, position)
}
