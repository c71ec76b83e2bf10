/*
 * Gives Gson the full List<MediaItem> type for reading the media backup.
 */
package app.backup

import app.model.MediaItem
import com.google.gson.reflect.TypeToken

class MediumListType : TypeToken<List<MediaItem>>() {
}
