/*
 * Fills a file with zero bytes, writing one 1 KB block per loop pass.
 */
package app.collections

import java.io.File

/** Writes [sizeKb] KB of zeros to [path], replacing what was there. */
fun writeJunkFile(path: String, sizeKb: Long) {
    val block = ByteArray(1024)
    File(path).outputStream().use { out ->
        for (i in 0 until sizeKb) out.write(block)
    }
}
