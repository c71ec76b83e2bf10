/*
 * A no-argument function returning T; reading the value means invoking it.
 */
package app.lock

public interface Deferred<T> :

	() -> T {
}
