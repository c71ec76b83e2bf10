/*
 * A singleton object: getInstance hands back the single shared instance itself.
 */
package app.welromex

/** Holder of the memory classes the scan's parallelism is chosen by. */
object MemoryClassifier {
    @JvmStatic
    fun getInstance(): MemoryClassifier = this
}
