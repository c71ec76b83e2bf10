/*
 * Binds JunkItem rows inside a folder holder: each row shows the checkbox state, title, formatted
 * size and icon, and gets a click listener that reports toggles through that folder holder.
 */
package app.junk.scan

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import app.clean.CacheUtils
import app.junk.selection.JunkItem
import app.view.setClickAction
import selravex.applockfinger.fingerprintapplock.R

class JunkItemAdapter(private val mContext: Context, private val folderHolder: JunkItemViewHolder, layoutID: Int) : BaseQuickAdapter<JunkItem, BaseViewHolder>(layoutID) {

    override fun convert(holder: BaseViewHolder, item: JunkItem) {
        val checkbox: ImageView = holder.getView(R.id.checkbox)
        val name: TextView = holder.getView(R.id.name)
        val size: TextView = holder.getView(R.id.size_tv)
        val icon: ImageView = holder.getView(R.id.icon)

        item.run {
            // Only checkedState 1 shows the checked icon; every other value shows unchecked.
            if (checkedState == 1) {
                checkbox.setImageResource(R.drawable.ic_icon_scan_choose_s1)
            } else {
                checkbox.setImageResource(R.drawable.ic_clean_no)
            }
            name.text = title
            size.text = CacheUtils.formatSize(item.size, context)
            // Inside run a bare icon would resolve to the local ImageView, so this.icon is needed
            // to pick the item's drawable.
            icon.setImageDrawable(this.icon)
        }

        holder.itemView.setClickAction(ItemCheckClickListener(item, checkbox, folderHolder, holder))
    }
}
