/*
 * Identifies an image format by comparing a stream's first 12 bytes, position by position, against
 * a table of byte signatures. Once exactly one signature agrees at a position, the rest of that
 * signature is verified. The result is that signature's index, or -1 if nothing matches.
 */
package app.media

import java.io.IOException
import java.io.InputStream

object ImageTypeDetector {

    @JvmField
    val signatures: Array<IntArray> = arrayOf(
        hexToBytes("FFD8FF"),
        hexToBytes("89504E470D0A1A0A"),
        hexToBytes("474946"),
        hexToBytes("52494646xxxxxxxx57454250"),
        hexToBytes("424D")
    )

    /**
     * These are in the same order as signatures, so a non-negative detectType result indexes the
     * matching suffix.
     */
    @JvmField
    val extensions: Array<String> = arrayOf(".jpg", ".png", ".gif", ".webp", ".bmp")

    // The value hexToBytes yields for an "xx" pair; such a signature byte matches any input byte
    @JvmField
    val wildcard = Character.digit('x', 16).shl(4) + Character.digit('x', 16)

    @Throws(IOException::class)
    fun detectType(input: InputStream): Int {
        val numOfSignatures: Int = signatures.size
        val firstBytes: IntArray = IntArray(12) { 0 }

        // read() gives -1 at end of stream, so a short stream leaves -1 entries, and these match
        // no signature byte.
        for (i in 0 until 12) {
            firstBytes[i] = input.read()
            Integer.toHexString(firstBytes[i])
        }

        for (i in 0 until 12) {
            val b = firstBytes[i]
            var numOfMatches = 0
            var matchingSignature = -1

            for (j in 0 until numOfSignatures) {
                if (b == signatures[j][i]) {
                    numOfMatches++
                    matchingSignature = j
                }
            }

            when {
                // When several signatures agree, the loop moves to the next position. When none
                // agree, it returns -1. When one agrees, that signature is checked from position i
                // to its end.
                numOfMatches == 0 -> return -1
                numOfMatches == 1 -> {
                    val signature: IntArray = signatures[matchingSignature]
                    val signatureLength = signature.size
                    var matches = true
                    for (k in i until 12) {
                        if (k >= signatureLength) break
                        // Wildcard positions accept any input byte only in this check.
                        if (firstBytes[k] == signature[k] || signature[k] == wildcard) continue
                        matches = false
                        break
                    }
                    return if (matches) matchingSignature else -1
                }
            }
        }

        return -1
    }

    fun hexToBytes(hexString: String): IntArray {
        if (hexString.length % 2 > 0) {
            val message = "length not multiple of 2, string: '%s'"
            val args = arrayOf<Any>(hexString)
            val format: String = String.format(message, *args)
            throw IllegalArgumentException(format.toString())
        } else {
            val bytes = IntArray(hexString.length / 2)

            // For example, "424D" gives two entries: i=0 gives 4*16+2=66 and i=2 gives 4*16+13=77.
            // Character.digit returns -1 for 'x', so "xx" becomes -17, the wildcard value.
            for (i in 0 until hexString.length - 1 step 2) {
                val nHigh: Int = Character.digit(hexString[i], 16)
                val nLow: Int = Character.digit(hexString[i + 1], 16)
                bytes[i / 2] = nHigh.shl(4) + nLow
            }

            return bytes
        }
    }
}
