/*
 * Holds one result: full folder path, size in bytes and display name, all defaulting to empty or
 * zero.
 */
package app.junk.ad

internal data class AdJunk(var path: String = "", var size: Long = 0, var name: String = "")
