/*
 * Immutable lower/upper pair with value equality. equals compares both ends.
 */
package app.types

class Bounds<T>(val lower: T, val upper: T) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Bounds<*>) return false
        if (lower != other.lower) return false
        if (upper != other.upper) return false
        return true
    }

    /**
     * Null ends hash as 0, so (null, x) and (0-hash, x) collide.
     */
    override fun hashCode(): Int = (lower?.hashCode() ?: 0) * 31 + (upper?.hashCode() ?: 0)

    override fun toString(): String = "ApproximationBounds(lower=$lower, upper=$upper)"
}
