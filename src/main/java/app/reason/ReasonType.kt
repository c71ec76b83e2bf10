package app.reason

/**
 * Equality and hash include selected, so toggling it changes both.
 */
data class ReasonType(val content : String, var selected : Boolean)
