package app.junk.scan

import def.cm.ItemChildClickListener
import def.hm.JunkItemBinding
import def.ul.ViewHolderBase

class JunkViewHolder(
        val binding: JunkItemBinding
) : ViewHolderBase(binding.root) {
    /**
     * While this is null, clicks are not passed on.
     */
    var listener: ItemChildClickListener? = null
}
