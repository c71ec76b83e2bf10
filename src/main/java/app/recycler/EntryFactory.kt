/*
 * Declares a factory that creates a DataEntry for a given adapter parent.
 */
package app.recycler

import com.chad.library.adapter.base.BaseQuickAdapter

interface EntryFactory {
    fun createEntry(parent: BaseQuickAdapter<*, *>): DataEntry
}
