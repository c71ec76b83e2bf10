/*
 * Static helpers the junk scanners call for storage roots, APK size, size text, rule keys, and the
 * AES hex encryption used for vault backups. The key functions return their input unchanged. An
 * instance of the class works as a row parser that returns a row's first column.
 */
package app.clean

import android.content.Context
import app.display2.FileSizeFormatter
import cylalin.emoji2.text.ContextHolder
import def.sl.RowParser
import java.io.File
import java.security.MessageDigest
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Storage and formatting helpers of the junk scanners. As a row parser it reads the id column of
 * the residual database's package table.
 */
class CacheUtils : RowParser<Long?> {
    /**
     * The first column must hold a Long or null; any other type, such as an Integer, throws
     * ClassCastException.
     */
    override fun parseRow(columns: Array<Any?>): Long? = columns[0] as Long?

    companion object {
        /** Storage roots, e.g. /storage/emulated/0 and a mounted SD card. */
        @JvmStatic
        fun getStorageDirs(context: Context): List<String> = context.getCachePaths()

        // All three root getters return getCachePaths; this one copies the list so the caller may
        // change it.
        @JvmStatic
        fun getStoragePaths(context: Context): MutableList<String> = context.getCachePaths().toMutableList()

        /** Folders whose subfolders the cache rules name. */
        @JvmStatic
        fun externalPaths(context: Context): List<String> = context.getCachePaths()

        /** Size of the installed package's APK, 0 when it can't be read. */
        @JvmStatic
        fun packageSize(packageName: String): Long = try {
            // getApplicationInfo throws NameNotFoundException for a package that is not installed,
            // and the catch turns that into 0.
            val info = ContextHolder.appContext.packageManager.getApplicationInfo(packageName, 0)
            // Only the base APK's length is counted, and length() gives 0 for a file that can't be
            // read.
            File(info.sourceDir).length()
        } catch (e: Exception) {
            0L
        }

        /** e.g. 1536 -> "1.5 KB". */
        @JvmStatic
        fun formatSize(size: Long, context: Context?): String {
            // FileSizeFormatter returns the value and the unit separately, and they are joined
            // with one space.
            val formatted = FileSizeFormatter.formatFileSize(context, size)
            return formatted.value + " " + formatted.unit
        }

        @JvmStatic
        val locale: Locale?
            get() = Locale.getDefault()

        /*
         * The rule databases key folder names and paths with an encoding of their own; neither
         * the databases nor that encoding are in the tree, so names are used as they are.
         */
        @JvmStatic
        fun key(name: String): String = name

        @JvmStatic
        fun encodePath(path: String): String = path

        @JvmStatic
        fun encodePackageName(packageName: String): String = packageName

        /** AES key for the vault backup files: the MD5 digest of [password]. */
        @JvmStatic
        fun getKeyBytes(password: String): ByteArray =
            MessageDigest.getInstance("MD5").digest(password.toByteArray(Charsets.UTF_8))

        /** [text] encrypted with AES under [getKeyBytes] of [password], as hex digits. */
        @JvmStatic
        fun encryptHex(text: String, password: String): String {
            // "AES" alone leaves the mode and padding to the provider's default, so decryption
            // must obtain its cipher the same way.
            val cipher = Cipher.getInstance("AES")
            // The 16-byte MD5 digest serves as an AES-128 key.
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(getKeyBytes(password), "AES"))
            // Kotlin's toByteArray() uses UTF-8 by default.
            val bytes = cipher.doFinal(text.toByteArray())
            val sb = StringBuilder(bytes.size * 2)
            // "and 0xff" turns the signed byte into 0..255, so -1 prints as ff and not ffffffff.
            // Each byte gives two digits, so 16 cipher bytes become 32 characters.
            for (b in bytes) sb.append(String.format("%02x", b.toInt() and 0xff))
            return sb.toString()
        }
    }
}
