// Stand-in for kotlin-stdlib's createFailure (kotlin.ResultKt, internal to Kotlin callers): a failed Result as a value.
package app.util2

/**
 * Returns a boxed Result here, unlike kotlin-stdlib's createFailure, which gives the bare failure
 * value.
 */
fun createFailure(exception: Throwable): Any = Result.failure<Any?>(exception)
