/*
 * Declares no members; its variance is the reverse of CacheMap's: K is consumed and V is produced.
 */
package app.lock

public interface MapStore<in K, out V>
