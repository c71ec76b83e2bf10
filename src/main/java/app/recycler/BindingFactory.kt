/*
 * Declares a factory that builds an AppDatabase from a BaseQuickAdapter parent.
 */
package app.recycler

import com.chad.library.adapter.base.BaseQuickAdapter
import app.database.AppDatabase

interface BindingFactory {
    fun createBinding(parent: BaseQuickAdapter<*, *>): AppDatabase
}
