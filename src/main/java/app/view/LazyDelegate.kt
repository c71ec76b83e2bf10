/*
 * Calls the initializer on first read and caches the result; a private sentinel marks the unset
 * state, so a null result is also cached and never recomputed.
 */
package app.view

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A class implementation for lazy property delegation
 */
class LazyDelegate<in T, V> (private val initializer: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    private object Uninitialized

    private var _value: Any? = Uninitialized

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (_value == Uninitialized) {
            _value = initializer(thisRef, property)
        }
        return _value as V
    }
}
