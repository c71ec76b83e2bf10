package app.store2

import cylalin.fragment.app.PreferenceProperty
import app.database.AppUtils
import def.prefs.NamedAdFactory

internal class BooleanPreference constructor(
    val key: String,
    val defaultValue: Boolean,
    val persist: Boolean
) : PreferenceProperty() {
    /**
     * Read code returns this when the stored boolean key is absent.
     */
    override fun getDefault(): Any {
        return defaultValue
    }

    override fun getKeyName(): String {
        return key
    }

    /**
     * Built from the same name getKeyName returns, so the "__udt" timestamp key matches.
     */
    override fun getStoreKey(): NamedAdFactory.NamedAd<Boolean> {
        return AppUtils.booleanKey(key)
    }

    override fun isPersist(): Boolean {
        return persist
    }
}
