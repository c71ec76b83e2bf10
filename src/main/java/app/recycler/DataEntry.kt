package app.recycler

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Mutable holder that starts with null references, index zero and dirty false.
 */
class DataEntry {
    var descriptor: BaseQuickAdapter<*, *>? = null
    var index: Int = 0
    var state: Int = 0
    var dirty: Boolean = false

    fun reset() {
        throw NullPointerException()
    }

    /** A click on the row: a complete (1) or failed (3) row goes back to loading (2) and is redrawn. */
    fun onViewClick() {
        if (state == 2) return
        state = 2
        descriptor?.notifyItemChanged(index)
    }
}
