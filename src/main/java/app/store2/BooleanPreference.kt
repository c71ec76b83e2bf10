/*
 * Describes a boolean DataStore setting by its name, the default that reads fall back to when no
 * value is stored, and a persist flag; the store key is rebuilt from the name on every call.
 */
package app.store2

import cylalin.fragment.app.PreferenceProperty
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey

internal class BooleanPreference constructor(
    val key: String,
    val defaultValue: Boolean,
    val persist: Boolean
) : PreferenceProperty() {
    override fun getDefault(): Any {
        return defaultValue
    }

    override fun getKeyName(): String {
        return key
    }

    override fun getStoreKey(): Preferences.Key<Boolean> {
        return booleanPreferencesKey(key)
    }

    override fun isPersist(): Boolean {
        return persist
    }
}
