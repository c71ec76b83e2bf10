package app.junk.scan

import def.binding.ScanItemBinding
import def.viewholder.ViewHolderBase
import def.listeners.ItemChildClickListener

class ScanItemViewHolder(val binding: ScanItemBinding) : ViewHolderBase(binding.root) {
    /**
     * Stays null until set; check toggles then report nothing.
     */
    var childClickListener: ItemChildClickListener? = null
}
