/*
 * Describes a long DataStore setting by name, default and persist flag; getStoreKey builds a fresh
 * key on each call, which matches earlier keys because keys compare by name.
 */
package app.store2

import cylalin.fragment.app.PreferenceProperty
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey

internal class LongPreference constructor(
    val key: String,
    val defaultValue: Long,
    val persist: Boolean
) : PreferenceProperty() {
    override fun getDefault(): Any {
        return defaultValue
    }

    override fun getKeyName(): String {
        return key
    }

    override fun getStoreKey(): Preferences.Key<Long> {
        return longPreferencesKey(key)
    }

    override fun isPersist(): Boolean {
        return persist
    }
}
