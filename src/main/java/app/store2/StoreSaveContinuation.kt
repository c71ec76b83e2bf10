package app.store2

import cylalin.fragment.app.PreferenceProperty
import app.database.AppUtils
import def.prefs.EditTransform
import def.prefs.NamedAdEditor
import def.prefs.NamedAdFactory
import def.y0.IY0

/**
 * The value and its timestamp are written in the same edit.
 */
internal suspend fun IY0<NamedAdFactory>.saveToStore(
    key: NamedAdFactory.NamedAd<Any>,
    value: Any,
    property: PreferenceProperty
) = this.a(EditTransform({ editor: NamedAdEditor ->
    editor[key] = value

    // For key name "theme", the save time goes under the long key "theme__udt".
    val timestampKey = AppUtils.longKey(property.getKeyName() + "__udt")
    val currentTimeMillis = System.currentTimeMillis()
    editor[timestampKey] = currentTimeMillis
}, null))
