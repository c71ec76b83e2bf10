/*
 * A property delegate that reads and writes one PreferenceStore value through its DataStore, using
 * the key and default that subclasses supply. Reads block the caller until the value has been
 * fetched. Writes either block until stored (persist) or are launched in the store's coroutine
 * scope.
 */
package cylalin.fragment.app

import androidx.datastore.preferences.core.Preferences
import app.store2.getValueFromStore
import app.store2.saveToStore
import app.store2.saveToStoreAwait
import def.datastore.PreferenceStore
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.jvm.internal.Ref
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A value of a [PreferenceStore] read and written through its DataStore. A persist (commit)
 * property waits until its write is stored; the others write in the store's scope.
 */
abstract class PreferenceProperty : ReadWriteProperty<PreferenceStore, Any?> {
    abstract fun getDefault(): Any
    abstract fun getKeyName(): String
    abstract fun getStoreKey(): Preferences.Key<*>
    abstract fun isPersist(): Boolean

    /**
     * The typed key is cast to Any so it can be passed to the generic store functions; the stored
     * value's real type must still match the key.
     */
    @Suppress("UNCHECKED_CAST")
    private fun key(): Preferences.Key<Any> = getStoreKey() as Preferences.Key<Any>

    override fun getValue(thisRef: PreferenceStore, property: KProperty<*>): Any? {
        // getValueFromStore fills this holder; whatever element it leaves there is returned, null
        // included.
        val holder = Ref.ObjectRef<Any?>()
        runBlocking { thisRef.getValueFromStore(holder, key(), this@PreferenceProperty) }
        return holder.element
    }

    override fun setValue(thisRef: PreferenceStore, property: KProperty<*>, value: Any?) {
        // A null assignment is stored as the default, so the store never receives null.
        val newValue = value ?: getDefault()
        if (isPersist()) {
            // Blocks the calling thread until the write finishes.
            runBlocking { thisRef.dataStore.saveToStoreAwait(key(), newValue, this@PreferenceProperty) }
        } else {
            // Returns before the write is done, and the write happens later in the store's scope.
            thisRef.scope.launch { thisRef.dataStore.saveToStore(key(), newValue, this@PreferenceProperty) }
        }
    }
}
