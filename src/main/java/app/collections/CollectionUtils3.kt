/*
 * Removes repeated entries from a list and keeps each first occurrence in its original order.
 */
package app.collections

object CollectionUtils3 {
    /** The list without repeated (equal) entries, first ones kept, in order. */
    @JvmStatic
    fun <T> distinctList(list: List<T>): ArrayList<T> = ArrayList(LinkedHashSet(list))
}
