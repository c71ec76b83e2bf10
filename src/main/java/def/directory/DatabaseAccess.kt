/*
 * Top-level shortcuts that pass the context straight to DatabaseManager, so Kotlin callers get
 * preferences, the media DAO, the folder DAO or the settings without naming the manager. The
 * extension form lets a Context ask for its own settings.
 */
package def.directory

import android.content.Context
import app.directory.DatabaseManager
import app.media2.MediaCache
import app.media2.PrivateFolderDao
import def.settings.DialogHost

/** The vault's database and settings, as the Kotlin screens and workers reach them. */
fun getAppPreferences(context: Context): DialogHost = DatabaseManager.getPreferences(context)

fun getMediaDao(context: Context): MediaCache = DatabaseManager.getMediaDao(context)

fun getPrivateFolderDao(context: Context): PrivateFolderDao = DatabaseManager.getFolderDao(context)

fun Context.getSettings(): DialogHost = DatabaseManager.getSettings(this)
