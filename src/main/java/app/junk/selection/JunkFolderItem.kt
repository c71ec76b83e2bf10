/*
 * An app's cache group that works out its own check state from its children's checked flags.
 * setChildrenChecked pushes one value down to every child and sets the group to 1 or 0.
 * refreshCheckState pulls the children's flags back up after one child changes. Code that toggles
 * a child directly must then call it, or updateParentState, to keep the group in step.
 */
package app.junk.selection

import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import def.nodes.JunkNode

/**
 * One app's cache folder: a group row holding the app's cache types ([children]). Its check
 * state follows the children: 1 all checked, 0 none, 2 some.
 */
class JunkFolderItem(private val pm: PackageManager, label: String) : JunkItem, JunkNode<JunkTypeItem> {
    override var packageName: String = ""

    @JvmField
    var appName: String = label

    val children: MutableList<JunkTypeItem> = ArrayList()
    val items: MutableList<JunkTypeItem>
        get() = children

    override var size: Long = 0L
    override var checkedState: Int = 0
    override val isGroup: Boolean
        get() = true
    override val title: String
        get() = appName
    /**
     * The icon is looked up once, on first read, from packageName. Whatever that first lookup
     * returns, including null for a package the PackageManager does not know, is kept. So
     * packageName must be set before anything reads icon.
     */
    override val icon: Drawable? by lazy {
        try {
            pm.getApplicationIcon(packageName)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    fun pkgName(): String = packageName

    /** The number of cache types, which the checked count is compared with. */
    fun checkedCount(): Int = children.size

    fun setChildrenChecked(checked: Boolean) {
        for (child in children) {
            child.checked = checked
        }
        // The group is set to 1 or 0 without counting, since every child now has the same value.
        checkedState = if (checked) 1 else 0
    }

    /**
     * Example: with three children and two of them checked the state is 2; with none checked it is
     * 0; with all three it is 1. With no children at all the count is 0, so the state is 0.
     */
    fun refreshCheckState() {
        val checked = children.count { it.checked }
        checkedState = when {
            checked == 0 -> 0
            checked == children.size -> 1
            else -> 2
        }
    }

    fun updateParentState() = refreshCheckState()
}
