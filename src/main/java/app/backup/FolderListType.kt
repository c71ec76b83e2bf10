/*
 * Gives Gson the full List<AlbumCheckResult> type for reading the folder backup.
 */
package app.backup

import app.model.AlbumCheckResult
import com.google.gson.reflect.TypeToken

class FolderListType : TypeToken<List<AlbumCheckResult>>() {
}
