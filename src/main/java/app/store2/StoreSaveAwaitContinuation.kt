/*
 * Writes a value and, in the same edit transaction, the current time under a companion long key
 * named after the property, so a property named "theme" also sets "theme__udt"; the call suspends
 * until the edit completes and returns nothing.
 */
package app.store2

import cylalin.fragment.app.PreferenceProperty
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey

internal suspend fun DataStore<Preferences>.saveToStoreAwait(
    key: Preferences.Key<Any>,
    value: Any,
    property: PreferenceProperty
) {
    this.edit { editor: MutablePreferences ->
        editor[key] = value

        val timestampKey = longPreferencesKey(property.getKeyName() + "__udt")
        val currentTimeMillis = System.currentTimeMillis()
        editor[timestampKey] = currentTimeMillis
    }
}
