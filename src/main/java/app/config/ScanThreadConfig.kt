/*
 * A stateless singleton whose accessor returns the object itself.
 */
package app.config

/** Holder of the scan's thread settings; the scanner only makes sure it exists. */
object ScanThreadConfig {
    @JvmStatic
    fun getInstance(): ScanThreadConfig = this
}
