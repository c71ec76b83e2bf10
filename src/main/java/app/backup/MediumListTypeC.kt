package app.backup

import app.media.MediaItem
import app.util5.TypeTokenBase

/**
 * Passed as the element type when the existing "dm" file is read back.
 */
class MediumListTypeC : TypeTokenBase<List<MediaItem?>?>() {
}
