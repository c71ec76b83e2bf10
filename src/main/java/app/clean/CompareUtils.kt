/*
 * compareLong returns the sign of Long.compareTo: negative, zero or positive, e.g. (2, 5) gives a
 * negative result.
 */
package app.clean

object CompareUtils {
    @JvmStatic
    fun compareLong(a: Long, b: Long): Int = a.compareTo(b)
}
