package app.junk.scan

import android.view.View
import app.junk.selection.JunkCategory
import app.junk.selection.JunkItem
import def.listeners.ItemChildClickListener
import def.listeners.ItemClickListener
import def.binding.JunkItemBinding
import def.viewholder.ViewHolderBase

class JunkItemViewHolder(val binding: JunkItemBinding, val onWhiteListChangeListener: WhiteListChecker) : ViewHolderBase(binding.root), View.OnLongClickListener {
    var item: JunkItem? = null
    var selectedItem: JunkCategory? = null
    var longClickListener: ItemClickListener? = null
    var childClickListener: ItemChildClickListener? = null


    companion object {
        const val DEFAULT_VIEW_TYPE = 0x0
    }

    /**
     * Consumes the long press only when a listener is set; selectedItem and item may still be null
     * when passed.
     */
    override fun onLongClick(v: View): Boolean = if (longClickListener == null) false else true.apply {
        longClickListener!!.onItemLongClick(selectedItem, item)
    }
}
