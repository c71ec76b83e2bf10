/*
 * Holds a file row binding and its child listener, reachable through both listener and
 * childClickListener, which share one field.
 */
package app.junk.scan

import app.junk.binding.JunkAppFileItemBinding
import app.junk.holder.ViewHolderBase
import app.junk.listener.ItemChildClickListener

class SizeSelectorViewHolder(val binding: JunkAppFileItemBinding) : ViewHolderBase(binding.root) {
    var childClickListener: ItemChildClickListener? = null

    var listener: ItemChildClickListener?
        get() = childClickListener
        set(value) {
            childClickListener = value
        }
}
