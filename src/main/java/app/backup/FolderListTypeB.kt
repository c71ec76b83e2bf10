package app.backup

import app.media.AlbumCheckResult
import app.util5.TypeTokenBase

/**
 * Passed as the element type when the folder list is written to "df".
 */
class FolderListTypeB : TypeTokenBase<List<AlbumCheckResult?>?>()
