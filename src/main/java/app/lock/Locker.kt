/*
 * Paired locking calls; every lock must be matched by one unlock.
 */
package app.lock

public interface Locker {

    public fun lock()

    public fun unlock()
}
