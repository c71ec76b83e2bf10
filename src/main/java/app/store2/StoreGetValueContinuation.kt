package app.store2

import cylalin.fragment.app.PreferenceProperty
import app.clean.FlowUtils
import def.datastore.PreferenceStore
import def.prefs.NamedAdFactory
import kotlin.jvm.internal.Ref

/**
 * Result goes into holder.element; a missing key falls back to property.getDefault().
 */
suspend fun PreferenceStore.getValueFromStore(
    holder: Ref.ObjectRef<Any?>,
    key: NamedAdFactory.NamedAd<Any>,
    property: PreferenceProperty
) = FlowUtils.firstMatching(dataStore.data) { prefs: NamedAdFactory ->
    holder.element = prefs[key] ?: property.getDefault()
    true
}
