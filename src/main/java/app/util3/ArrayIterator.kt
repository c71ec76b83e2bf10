/*
 * Iterates an array front to back. An out-of-range next() restores the index before throwing
 * NoSuchElementException, and remove is unsupported.
 */
package app.util3

class ArrayIterator<T>(private val array: Array<T>) : MutableIterator<T> {
    private var index = 0

    override fun hasNext() = index < array.size

    override fun next() = try {
        array[index++]
    } catch (e: ArrayIndexOutOfBoundsException) {
        index--
        throw NoSuchElementException(e.message)
    }

    override fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
