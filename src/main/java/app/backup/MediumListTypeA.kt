/*
 * Gson type token describing a nullable list of nullable MediaItem.
 */
package app.backup

import app.model.MediaItem
import com.google.gson.reflect.TypeToken

class MediumListTypeA : TypeToken<List<MediaItem?>?>()
