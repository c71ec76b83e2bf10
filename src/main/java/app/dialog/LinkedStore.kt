/*
 * Open ActivityBase subclass that keeps a private LinkedHashMap, which preserves the insertion
 * order of its entries.
 */
package app.dialog

import def.base.ActivityBase
import java.util.LinkedHashMap

open class LinkedStore : ActivityBase() {
    private val store = LinkedHashMap<Any, Any>()

}
