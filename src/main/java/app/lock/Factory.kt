/*
 * Declares builders for the package's cache, map, mapper and deferred types. The caller supplies
 * every mapping or source function, and each deferred result yields its value when invoked.
 */
package app.lock

public interface Factory {
    public fun <K, V> createCache(): MapStore<K, V>
    public fun <K, V> createCachedMapper(mapping: (K) -> V): KeyMapper<K, V>
    public fun <K, V> createMap(): CacheMap<K, V>
    public fun <K, V> createMapper(mapping: (K) -> V): ValueMapper<K, V>

    public fun <T> createDeferred(source: () -> T): ValueDeferred<T>
    public fun <T> createDeferredWithDefault(source: () -> T, defaultValue: T): Deferred<T>

    public fun <T> createStateFlow(source: () -> T): Deferred<T>
    public fun <T> createRetryFlow(block: () -> T, retryWhen: (Boolean) -> T, onError: (T) -> Unit): Deferred<T>
}
