/*
 * Forwards a row click to the holder's item listener unless the package is whitelisted.
 */
package app.junk.scan

import android.view.View
import kotlin.jvm.internal.Lambda

class WhiteListClickListener(private val folderHolder: JunkItemViewHolder, private val pkgName: String) : Lambda<Unit>(1), (View) -> Unit {
    override fun invoke(v: View) {
        // A missing checker counts as not whitelisted, so the click passes through.
        if (folderHolder.onWhiteListChangeListener?.isWhiteListed(pkgName) != true) {
            folderHolder.longClickListener?.onItemClick(v, folderHolder.layoutPosition, folderHolder.groupPosition,folderHolder.childPosition)
        }
    }
}
