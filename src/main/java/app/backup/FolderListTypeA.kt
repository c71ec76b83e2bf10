package app.backup

import app.media.AlbumCheckResult
import app.util5.TypeTokenBase

/**
 * The subclass fixes List<AlbumCheckResult?>? in its generic superclass, which erasure would
 * otherwise drop.
 */
class FolderListTypeA : TypeTokenBase<List<AlbumCheckResult?>?>()
