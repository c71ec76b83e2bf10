/*
 * Declares no members; only its variance matters: K is produced and V is consumed.
 */
package app.lock

public interface CacheMap<out K, in V>
