package app.junk.scan

import def.binding.SizeSelectorBinding
import def.viewholder.ViewHolderBase
import def.listeners.ItemChildClickListener

class SizeSelectorViewHolder(val binding: SizeSelectorBinding) : ViewHolderBase(binding.root) {
    /**
     * Stays null until set; check toggles then report nothing.
     */
    var childClickListener: ItemChildClickListener? = null
}
