/*
 * Installs a bundled database from the app's assets into its databases directory and confirms the
 * copy by MD5. check does the work and verify only forwards to it, so both answer alike.
 */
package app.welromex

import android.content.Context
import java.io.File
import java.io.IOException
import java.security.MessageDigest

/**
 * Makes sure the bundled rule database [name] ("a", "c" or "r") is installed in databases/ in
 * the version whose MD5 digest is [expected]. [stored] is the digest recorded after the last
 * install. When it differs, the database is copied from the assets and its digest checked.
 * False means the database is not there in that version, and the scanner that needs it stops.
 */
object PasswordChecker {

    @JvmStatic
    fun check(context: Context, name: String, stored: String, expected: String): Boolean {
        val target = context.getDatabasePath(name)
        // The copy is skipped only when the recorded digest matches and the file is present; a
        // missing file forces a fresh copy even when the digests agree.
        if (stored == expected && target.exists()) return true
        try {
            context.assets.open(name).use { input ->
                target.parentFile?.mkdirs()
                // outputStream replaces the whole file, so a copy in an older version is
                // overwritten in place.
                target.outputStream().use { input.copyTo(it) }
            }
        } catch (e: IOException) {
            // An asset that can't be opened or a file that can't be written gives false without
            // any digest check.
            return false
        }
        // md5 yields lowercase hex, so expected has to be written the same way to match.
        return md5(target) == expected
    }

    @JvmStatic
    fun verify(context: Context, name: String, stored: String, expected: String): Boolean =
        check(context, name, stored, expected)

    private fun md5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        // Each byte is masked to 0..255 and printed as two hex digits, e.g. byte -1 gives "ff", so
        // a 16-byte digest becomes 32 characters.
        return digest.digest().joinToString("") { String.format("%02x", it.toInt() and 0xff) }
    }
}
