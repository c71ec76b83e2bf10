/*
 * resolve ignores both the key and the languages and returns an empty string for any input.
 */
package app.clean

import android.content.Context

/**
 * Names of cache types from the app-cache rule database "c". That database is not bundled
 * (its check never passes), so no name is known.
 */
class ResourceLocator(val context: Context) {
    fun resolve(key: String?, vararg languages: String): String = ""
}
