/*
 * Wraps a CacheItem as a leaf JunkItem: title, package id, size and path read through to the bean.
 * The checked flag is its only selection state, and a state of 1 means checked while any other
 * value means unchecked.
 */
package app.junk.selection

import android.graphics.drawable.Drawable
import cylalin.activity.AppContext
import def.cache.CacheItem
import def.nodes.JunkNode
import selravex.applockfinger.fingerprintapplock.R

class JunkTypeItem(val mBean:CacheItem):JunkItem{
    override val title: String
        get() = mBean.title
    override val icon: Drawable
        get() = AppContext.getDrawable(AppContext.getContext(),R.drawable.junk_type_icon)!!

    var checked :Boolean=false

    override var checkedState: Int
        get() = if(checked) 1 else 0
        set(value) {
            checked = value == 1
        }

    override val packageId: String
        get() = mBean.packageId

    override fun setChecked(state: Int) {
        checked=state==1
    }

    var  parent: JunkFolderItem?=null

    override val isGroup: Boolean
        get() = false

    /**
     * Parents that are not folders are ignored, and packageName works only after a folder parent
     * has been set.
     */
    override fun setParent(parent: JunkNode<*>) {
        if(parent is JunkFolderItem){
            this.parent=parent
        }
    }

    override val packageName: String
        get() = parent!!.pkgName()

    override val size: Long
        get() = mBean.size

    val bean: CacheItem
        get() = mBean

    override val path: String
        get() = mBean.path
}
