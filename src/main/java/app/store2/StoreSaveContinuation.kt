/*
 * Does the same write as saveToStoreAwait, storing the value plus the current time under the
 * property name with "__udt" appended in one edit, but returns the Preferences snapshot that the
 * edit produces.
 */
package app.store2

import cylalin.fragment.app.PreferenceProperty
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey

internal suspend fun DataStore<Preferences>.saveToStore(
    key: Preferences.Key<Any>,
    value: Any,
    property: PreferenceProperty
) = this.edit { editor: MutablePreferences ->
    editor[key] = value

    val timestampKey = longPreferencesKey(property.getKeyName() + "__udt")
    val currentTimeMillis = System.currentTimeMillis()
    editor[timestampKey] = currentTimeMillis
}
