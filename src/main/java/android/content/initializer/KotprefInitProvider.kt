/*
 * A ContentProvider whose onCreate, run by Android when a registered provider starts with the
 * process, stores the application context in ContextHolder.appContext; its query, insert, update,
 * delete and getType are stubs returning null or 0.
 */
package android.content.initializer

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import cylalin.emoji2.text.ContextHolder

/**
 * Special Android initialization.
 */
class KotprefInitProvider : ContentProvider() {

    override fun onCreate(): Boolean {

        // requireNotNull throws if the provider has no context yet, and the application context is
        // stored rather than the provider's own.
        val context = requireNotNull(context).applicationContext
        ContextHolder.appContext = context

        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun getType(uri: Uri): String? = null
}
