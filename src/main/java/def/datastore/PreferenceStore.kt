/*
 * Base class for named preference stores backed by Jetpack DataStore. Subclasses must override
 * getName, because the store is created lazily on first access and refuses an empty name. On
 * creation it migrates the SharedPreferences file of the same name into the store. The key
 * functions return typed property delegates for a given key and default value.
 */
package def.datastore

import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import cylalin.emoji2.text.DefaultContextProvider
import app.store2.BooleanPreference
import app.store2.LongPreference
import app.store2.StringPreference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.io.File
import kotlin.properties.ReadWriteProperty

@Suppress("UNCHECKED_CAST")
abstract class PreferenceStore(
    val contextProvider: ContextProvider = DefaultContextProvider.provider,
    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
) {


    /**
     * The empty default makes the check in dataStore fail unless a subclass overrides this.
     */
    open fun getName(): String = ""


    /**
     * Built on first access, so the getName check and the migration run only then.
     */
    val dataStore by lazy {
        // check throws IllegalStateException with the given message when the name is empty.
        check(getName().isNotEmpty()) {
            "kotprefName为空，请显示指定sp名称！"
        }

        // The store runs on its own IO scope, not on the constructor's scope
        PreferenceDataStoreFactory.create(
            corruptionHandler = null,
            migrations = listOf(
                SharedPreferencesMigration(
                    context = contextProvider.getContext(),
                    sharedPreferencesName = getName()
                )
            ),
            produceFile = {
                File(
                    contextProvider.getContext().applicationContext.filesDir,
                    "datastore/${getName() + ".preferences_pb"}"

                )
            }
        )
    }


    /**
     * Long类型Preference  Delegate
     */
    fun longKey(
        key: String,
        defaultValue: Long = 0L,
        commitMode: Boolean = false,
    ): ReadWriteProperty<PreferenceStore, Long> {
        // The cast only fixes the generic type arguments and is unchecked, so a type mismatch
        // would show up only when the delegate is read or written.
        return LongPreference(key, defaultValue, commitMode) as ReadWriteProperty<PreferenceStore, Long>
    }

    fun stringKey(key: String, defaultValue: String = "", commitMode: Boolean = false): ReadWriteProperty<PreferenceStore, String> =
        StringPreference(key, defaultValue, commitMode) as ReadWriteProperty<PreferenceStore, String>

    fun booleanKey(key: String, defaultValue: Boolean = false, commitMode: Boolean = false): ReadWriteProperty<PreferenceStore, Boolean> =
        BooleanPreference(key, defaultValue, commitMode) as ReadWriteProperty<PreferenceStore, Boolean>


}
