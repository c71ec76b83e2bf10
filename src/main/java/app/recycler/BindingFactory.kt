package app.recycler

import app.adapter.BaseQuickAdapter
import app.database.AppDatabase

interface BindingFactory {
    /**
     * Must return a non-null AppDatabase for the given adapter.
     */
    fun createBinding(parent: BaseQuickAdapter<*, *>): AppDatabase
}
