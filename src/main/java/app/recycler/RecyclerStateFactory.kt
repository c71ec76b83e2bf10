/*
 * Declares a factory that creates a RecyclerState for a given adapter parent.
 */
package app.recycler

import com.chad.library.adapter.base.BaseQuickAdapter

interface RecyclerStateFactory {
    fun createState(parent: BaseQuickAdapter<*, *>): RecyclerState
}
