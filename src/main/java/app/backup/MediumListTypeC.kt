/*
 * Gson type token for a nullable MediaItem list, used to read "dm".
 */
package app.backup

import app.model.MediaItem
import com.google.gson.reflect.TypeToken

class MediumListTypeC : TypeToken<List<MediaItem?>?>() {
}
