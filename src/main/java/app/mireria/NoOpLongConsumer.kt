/*
 * Accepts a Long and ignores it, for callers that need a callback.
 */
package app.mireria

object NoOpLongConsumer : (Long) -> Unit {
    override fun invoke(value: Long) {
    }
}
