package app.ints

import app.versioning.VersionBase
import java.io.DataInputStream
import java.io.InputStream

class Version(vararg numbers: Int) : VersionBase(*numbers) {
    companion object {
        val NONE: Version? = null

        val CURRENT = Version(1, 0, 7)

        init {
            // An empty version is built once during class initialisation and not kept.
            Version()
        }

        /**
         * Reads an int count, then that many ints; a count of zero or less gives an empty version.
         */
        fun readVersion(stream: InputStream): Version {
            val ds = DataInputStream(stream)
            return Version(
                    *(1..ds.readInt()).map { ds.readInt() }.toIntArray()
            )
        }
    }
}
