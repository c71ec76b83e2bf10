/*
 * Forwards Locker calls to a ReentrantLock built when bit 0 of flags is set, so one thread may
 * lock again and must unlock equally often.
 */
package app.lock

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

public class LockWrapper(
    lock: Lock?,
    flags: Int
) : Locker {

    private val lock: Lock = if (flags and 1 != 0) ReentrantLock() else throw NullPointerException("lock")

    override fun lock() {
        lock.lock()
    }

    override fun unlock() {
        lock.unlock()
    }
}
