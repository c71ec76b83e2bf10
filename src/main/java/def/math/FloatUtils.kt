/*
 * For instance, remap(10, 4, 2, 1) gives (10 - 4) / 2 + 1 = 4. A divisor of 0 yields Infinity or
 * NaN instead of throwing.
 */
package def.math

object FloatUtils {
    /** (a - b) / divisor + offset; e.g. the text baseline that centres a line on offset. */
    @JvmStatic
    fun remap(a: Float, b: Float, divisor: Float, offset: Float): Float = (a - b) / divisor + offset
}
