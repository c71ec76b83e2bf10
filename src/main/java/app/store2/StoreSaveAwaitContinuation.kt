package app.store2

import cylalin.fragment.app.PreferenceProperty
import app.database.AppUtils
import def.prefs.EditTransform
import def.prefs.NamedAdEditor
import def.prefs.NamedAdFactory
import def.y0.IY0

internal suspend fun IY0<NamedAdFactory>.saveToStoreAwait(
    key: NamedAdFactory.NamedAd<Any>,
    value: Any,
    property: PreferenceProperty
) {
    // Both writes happen inside a single edit transform.
    this.a(EditTransform({ editor: NamedAdEditor ->
        editor[key] = value

        // Timestamp key is the key name plus "__udt", holding epoch milliseconds.
        val timestampKey = AppUtils.longKey(property.getKeyName() + "__udt")
        val currentTimeMillis = System.currentTimeMillis()
        editor[timestampKey] = currentTimeMillis
    }, null))
}
