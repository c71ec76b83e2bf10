/*
 * Same shape as Deferred: a no-argument function whose invocation yields T.
 */
package app.lock

public interface ValueDeferred<T> : () -> T
