package app.recycler

import app.adapter.BaseQuickAdapter

interface RecyclerStateFactory {
    /**
     * Must return a non-null RecyclerState for the given adapter.
     */
    fun createState(parent: BaseQuickAdapter<*, *>): RecyclerState
}
