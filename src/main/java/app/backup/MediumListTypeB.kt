package app.backup

import app.media.MediaItem
import app.util5.TypeTokenBase

/**
 * Passed as the element type when the media list is written to "dm".
 */
class MediumListTypeB : TypeTokenBase<List<MediaItem?>?>() {
}
