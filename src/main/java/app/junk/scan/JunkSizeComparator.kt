package app.junk.scan

import android.text.TextUtils
import app.clean.CompareUtils
import app.junk.selection.JunkItem

class JunkSizeComparator<T> : Comparator<Any> {
    override fun compare(o1: Any?, o2: Any?): Int {
        val item2 = o2 as JunkItem?
        val size2: Long = if (item2 != null && !TextUtils.isEmpty(item2.path)) {
            if (item2.path == "/storage/emulated/0/.history/junk") -1L
            else item2.size
        } else {
            0L
        }
        val item1 = o1 as JunkItem?
        val size1: Long = if (item1 != null && !TextUtils.isEmpty(item1.path)) {
            if (item1.path == "/storage/emulated/0/.history/junk") -1L
            else item1.size
        } else {
            0L
        }
        return CompareUtils.compareLong(size2, size1)
    }
}
