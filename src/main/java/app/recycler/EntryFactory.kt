package app.recycler

import app.adapter.BaseQuickAdapter

interface EntryFactory {
    /**
     * Must return a non-null DataEntry for the given adapter.
     */
    fun createEntry(parent: BaseQuickAdapter<*, *>): DataEntry
}
