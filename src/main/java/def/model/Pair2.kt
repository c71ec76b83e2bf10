package def.model

/** A file to share: its path and MIME type. */
data class Pair2(@JvmField val first: String, @JvmField val second: String)
