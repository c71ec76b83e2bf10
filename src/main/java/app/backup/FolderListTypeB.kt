/*
 * Gson type token for a nullable list of AlbumCheckResult, used to write "df".
 */
package app.backup

import app.model.AlbumCheckResult
import com.google.gson.reflect.TypeToken

class FolderListTypeB : TypeToken<List<AlbumCheckResult?>?>()
