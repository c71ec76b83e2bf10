package app.util

import java.security.MessageDigest

/**
 * The hashing helpers of the junk scanners (the same functions as FileUtils.md5Hex and
 * FileUtils.toLowerAscii, which the scanners can use before that holder is in the build).
 */
object LCJ {
    /** MD5 digest of the UTF-8 bytes of [text], as lower-case hex digits. */
    @JvmStatic
    fun t(text: String): String? = try {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) {
            sb.append(HEX[b.toInt() shr 4 and 15])
            sb.append(HEX[b.toInt() and 15])
        }
        sb.toString()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    /** [text] with A-Z lowered and every other character kept. */
    @JvmStatic
    fun toLowerAscii(text: String): String {
        val chars = text.toCharArray()
        for (i in chars.indices) {
            if (chars[i] in 'A'..'Z') chars[i] = chars[i] + 32
        }
        return String(chars)
    }

    private val HEX = "0123456789abcdef".toCharArray()
}
