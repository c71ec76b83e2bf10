/*
 * Common contract for rows of the junk list. Implementers supply title, icon, size and a writable
 * checkedState; everything else has a default. selectState, type and setChecked all read or write
 * checkedState, and the extension functions below reread path, size, checkedState and isGroup. So
 * every one of these names sees the same values.
 */
package app.junk.selection

import android.graphics.drawable.Drawable
import def.nodes.JunkNode

/**
 * One row of the junk list: a file or folder found by a scan, an app's cache folder or one of its
 * cache types. [checkedState] is 0 (unchecked), 1 (checked) or 2 (partly checked, folders only).
 */
interface JunkItem {
    val title: String
    val icon: Drawable?
    var checkedState: Int
    val size: Long
    val path: String
        get() = ""
    val packageName: String
        get() = ""
    val packageId: String
        get() = ""
    val isGroup: Boolean
        get() = false

    /** Scanners set the initial selection through this name. */
    var selectState: Int
        get() = checkedState
        set(value) {
            checkedState = value
        }

    /** 1 when the item counts as checked. */
    val type: Int
        get() = checkedState

    fun setChecked(state: Int) {
        checkedState = state
    }

    /**
     * This has no effect unless overridden; the default keeps no link from an item to its node.
     */
    fun setParent(parent: JunkNode<*>) {}

    /** Deleting is done by the clean worker; an item has nothing of its own to release. */
    fun clean() {}
}

/**
 * Java-friendly names for the properties. Each returns the property of the same meaning with no
 * conversion.
 */
fun JunkItem.getPath(): String = path

fun JunkItem.filePath(): String = path

fun JunkItem.getSize(): Long = size

fun JunkItem.junkSize(): Long = size

fun JunkItem.getCheckState(): Int = checkedState

fun JunkItem.checkState(): Int = checkedState

fun JunkItem.isFolder(): Boolean = isGroup
