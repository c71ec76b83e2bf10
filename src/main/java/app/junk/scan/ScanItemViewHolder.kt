/*
 * Holds a scan item row binding and its child listener; listener and childClickListener read and
 * write the same field.
 */
package app.junk.scan

import app.junk.binding.JunkApkItemBinding
import app.junk.holder.ViewHolderBase
import app.junk.listener.ItemChildClickListener

class ScanItemViewHolder(val binding: JunkApkItemBinding) : ViewHolderBase(binding.root) {
    var childClickListener: ItemChildClickListener? = null

    var listener: ItemChildClickListener?
        get() = childClickListener
        set(value) {
            childClickListener = value
        }
}
