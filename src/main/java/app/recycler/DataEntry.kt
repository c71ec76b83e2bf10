package app.recycler

import app.adapter.BaseQuickAdapter
import app.decoder.BaseDecoder

/**
 * Mutable holder that starts with null references, index zero and dirty false.
 */
class DataEntry {
    var descriptor: BaseQuickAdapter<*, *>? = null
    var index: Int = 0
    var state: BaseDecoder? = null
    var dirty: Boolean = false

    fun reset() {
        throw NullPointerException()
    }
}
