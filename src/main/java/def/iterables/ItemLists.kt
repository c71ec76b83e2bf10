@file:JvmName("ItemLists")

package def.iterables

/** The items as a list of their own. */
fun <T> Collection<T>.toItemList(): ArrayList<T> = ArrayList(this)
