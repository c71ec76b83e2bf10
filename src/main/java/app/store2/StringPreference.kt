/*
 * Describes a string DataStore setting by its name, the default used when no value is stored, and
 * a persist flag, with the store key rebuilt from the name on every call.
 */
package app.store2

import cylalin.fragment.app.PreferenceProperty
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

internal class StringPreference constructor(
    val key: String,
    val defaultValue: String,
    val persist: Boolean
) : PreferenceProperty() {
    override fun getDefault(): Any {
        return defaultValue
    }

    override fun getKeyName(): String {
        return key
    }

    override fun getStoreKey(): Preferences.Key<String> {
        return stringPreferencesKey(key)
    }

    override fun isPersist(): Boolean {
        return persist
    }
}
