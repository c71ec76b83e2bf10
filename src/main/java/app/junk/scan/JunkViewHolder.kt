/*
 * Binds one junk row's views and carries the optional listener that check-icon clicks report to.
 */
package app.junk.scan

import app.junk.listener.ItemChildClickListener
import app.junk.binding.JunkItemBinding
import app.junk.holder.ViewHolderBase

class JunkViewHolder(
        val binding: JunkItemBinding
) : ViewHolderBase(binding.root) {
    var listener: ItemChildClickListener? = null
}
