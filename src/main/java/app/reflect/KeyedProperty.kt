/*
 * Combines Accessor and ValueInvocable for values looked up by key, and declares nothing further.
 */
package app.reflect

interface KeyedProperty<T, V> :
    Accessor<T, V>, ValueInvocable<V>
