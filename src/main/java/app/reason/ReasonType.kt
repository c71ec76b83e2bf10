/*
 * Holds one reason's text and a mutable selected flag, read through isSelected.
 */
package app.reason

data class ReasonType(@JvmField val content : String, @JvmField var selected : Boolean) {
    val isSelected: Boolean
        get() = selected
}
