/*
 * Reads the first data snapshot, since the predicate always returns true, and puts the key's
 * value, or the property default when it is missing, into holder.
 */
package app.store2

import cylalin.fragment.app.PreferenceProperty
import androidx.datastore.preferences.core.Preferences
import def.datastore.PreferenceStore
import kotlinx.coroutines.flow.first
import kotlin.jvm.internal.Ref

suspend fun PreferenceStore.getValueFromStore(
    holder: Ref.ObjectRef<Any?>,
    key: Preferences.Key<Any>,
    property: PreferenceProperty
) = dataStore.data.first { prefs: Preferences ->
    holder.element = prefs[key] ?: property.getDefault()
    true
}
