/*
 * Gson type token describing a nullable list of nullable AlbumCheckResult.
 */
package app.backup

import app.model.AlbumCheckResult
import com.google.gson.reflect.TypeToken

class FolderListTypeA : TypeToken<List<AlbumCheckResult?>?>()
