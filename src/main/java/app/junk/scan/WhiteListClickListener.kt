package app.junk.scan

import android.view.View
import kotlin.jvm.internal.Lambda

class WhiteListClickListener(private val adapter: JunkItemViewHolder, private val pkgName: String) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(v: View) {
        // White-listed packages ignore the click; others forward it with current positions.
        if (adapter.onWhiteListChangeListener?.isWhiteListed(pkgName) != true) {
            adapter.longClickListener?.onItemClick(v, adapter.layoutPosition, adapter.groupPosition,adapter.childPosition)
        }
    }
}
