package app.reflect

/**
 * An [Invocable] that is also a [Function].
 *
 * @param R return type
 */
interface ReturningInvocable<R> :
    Invocable<R>, Function<R>
