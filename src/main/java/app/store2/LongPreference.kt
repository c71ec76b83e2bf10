package app.store2

import cylalin.fragment.app.PreferenceProperty
import app.database.AppUtils
import def.prefs.NamedAdFactory

internal class LongPreference constructor(
    val key: String,
    val defaultValue: Long,
    val persist: Boolean
) : PreferenceProperty() {
    /**
     * Read code returns this when the stored long key is absent.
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
    override fun getStoreKey(): NamedAdFactory.NamedAd<Long> {
        return AppUtils.longKey(key)
    }

    override fun isPersist(): Boolean {
        return persist
    }
}
