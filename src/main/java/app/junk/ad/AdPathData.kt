/*
 * Pairs one stored path code with the key used to look up its display names.
 */
package app.junk.ad

internal data class AdPathData(var pathCode: String?, var index: Long)
