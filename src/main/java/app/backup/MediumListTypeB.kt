/*
 * Gson type token for a nullable MediaItem list, used to write "dm".
 */
package app.backup

import app.model.MediaItem
import com.google.gson.reflect.TypeToken

class MediumListTypeB : TypeToken<List<MediaItem?>?>() {
}
