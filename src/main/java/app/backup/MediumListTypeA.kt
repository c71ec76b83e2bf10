package app.backup

import app.media.MediaItem
import app.util5.TypeTokenBase

/**
 * The subclass fixes List<MediaItem?>? in its generic superclass, which erasure would otherwise
 * drop.
 */
class MediumListTypeA : TypeTokenBase<List<MediaItem?>?>()
