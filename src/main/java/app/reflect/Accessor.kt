/*
 * A keyed value accessor that can be called as a function of its key and carries a keyed setter.
 */
package app.reflect

interface Accessor<T, V> :
    ValueInvocable<V>, (T) -> V {

    val keyedSetter: KeyedSetter<T, V>

    fun get(key: T): V

    interface KeyedSetter<T, V> :
        ReturningInvocable<V>, (T) -> V
}
