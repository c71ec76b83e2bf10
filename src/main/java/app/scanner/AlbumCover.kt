package app.scanner

/** A cover the user chose for a device folder, as the "album_covers" setting stores it (JSON). */
data class AlbumCover(val path: String, val tmb: String)
