/*
 * Holds a junk app row with its category, item and listeners, turning long presses into callbacks
 * and exposing the optional whitelist checker.
 */
package app.junk.scan

import android.view.View
import app.junk.selection.JunkCategory
import app.junk.selection.JunkItem
import app.junk.listener.ItemChildClickListener
import app.junk.listener.ItemClickListener
import app.junk.binding.JunkAppItemBinding
import app.junk.holder.ViewHolderBase

class JunkItemViewHolder(val binding: JunkAppItemBinding, val onWhiteListChangeListener: WhiteListChecker?) : ViewHolderBase(binding.root), View.OnLongClickListener {
    var item: JunkItem? = null
    var selectedItem: JunkCategory? = null
    var longClickListener: ItemClickListener? = null
    var childClickListener: ItemChildClickListener? = null


    companion object {
        const val DEFAULT_VIEW_TYPE = 0x0
    }

    /**
     * Returns false with no listener so the long press stays unconsumed; otherwise apply runs the
     * callback, possibly with a null category or item, and yields true.
     */
    override fun onLongClick(v: View): Boolean = if (longClickListener == null) false else true.apply {
        longClickListener!!.onItemLongClick(selectedItem, item)
    }

    val whiteListChecker: WhiteListChecker?
        get() = onWhiteListChangeListener
}
