/*
 * Combines a log-line flattener, shared marker symbols, a helper that throws a not-null argument
 * error, and a recursive size counter for files and folders. calculateSize walks a folder depth
 * first, adding the folder's own length and each child's size. It skips children whose canonical
 * path differs from their absolute path. An error on one child is printed and that child is left
 * out, so the total covers only entries that could be measured.
 */
package app.junk.ad

import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.flattener.Flattener2
import def.symbol.Symbol
import java.io.File
import java.util.Objects

open class FileSizeCalculator() : Flattener2 {
    /**
     * The Long argument is ignored; this builds the same object as the no-argument constructor.
     */
    constructor(l: Long) : this()

    /**
     * For example, flatten(5, i2, "x", "y") gives "5|<label for i2>|x|y".
     */
    override fun flatten(i: Long, i2: Int, str: String, str2: String): CharSequence = "$i|${LogLevel.getShortLevelName(i2)}|$str|$str2"

    companion object {
        @JvmField
        val emptyToken: Symbol = Symbol("EMPTY")
        @JvmField
        val offerSuccess: Symbol = Symbol("OFFER_SUCCESS")
        @JvmField
        val offerFailed: Symbol = Symbol("OFFER_FAILED")
        @JvmField
        val pollFailed: Symbol = Symbol("POLL_FAILED")
        @JvmField
        val enqueueFailed: Symbol = Symbol("ENQUEUE_FAILED")
        @JvmField
        val onCloseHandlerInvoked: Symbol = Symbol("ON_CLOSE_HANDLER_INVOKED")

        @JvmStatic
        fun throwNotNullError(i: Int) {
            // The same i picks both the parameter name and the method name, with a fixed class
            // name. For example, i = 5 gives 'subtype' and 'assertSubtype', and an unlisted value
            // such as 0 gives 'a' and 'assertEqualTypes'.
            val objArr = arrayOfNulls<Any>(3)
            when (i) {
                1, 4 -> objArr[0] = "b"
                2, 7 -> objArr[0] = "typeCheckingProcedure"
                5, 10 -> objArr[0] = "subtype"
                6, 11 -> objArr[0] = "supertype"
                8 -> objArr[0] = "type"
                9 -> objArr[0] = "typeProjection"
                else -> objArr[0] = "a"
            }
            objArr[1] = "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckerProcedureCallbacksImpl"
            when (i) {
                3, 4 -> objArr[2] = "assertEqualTypeConstructors"
                5, 6, 7 -> objArr[2] = "assertSubtype"
                8, 9 -> objArr[2] = "capture"
                10, 11 -> objArr[2] = "noCorrespondingSupertype"
                else -> objArr[2] = "assertEqualTypes"
            }
            throw IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", *objArr))
        }


        /** Size of [file], a folder's being the sum of its contents. */
        @JvmStatic
        fun getFileSize(file: File): Long = calculateSize(file)

        @JvmStatic
        fun calculateSize(file: File): Long {
            var totalSize: Long = 0
            if (!file.exists()) {
                return 0L
            }
            if (!file.isDirectory) {
                return file.length()
            } else if (file.exists() && file.isDirectory) {
                val listFiles = file.listFiles()
                if (listFiles != null) {
                    totalSize += file.length()
                    var absoluteFile: File?
                    for (file2 in listFiles) {
                        try {
                            Objects.requireNonNull(file2, "File must not be null")
                            // Rebuilding the child from its parent's canonical form means only the
                            // child's own name can make the canonical and absolute paths differ.
                            absoluteFile = if (file2.parent == null) file2 else File(file2.parentFile.canonicalFile, file2.name)
                            // Symbolic links are not followed
                            if (absoluteFile.canonicalFile == absoluteFile.absoluteFile) {
                                totalSize += calculateSize(file2)
                                // A negative running total stops this level at once and returns
                                // that value.
                                if (totalSize < 0) {
                                    return totalSize
                                }
                            }
                        } catch (th: Exception) {
                            th.printStackTrace()
                        }
                    }
                    return totalSize
                }
            }
            // Reached when listFiles returns null for a folder, giving only the folder's own
            // length.
            return file.length()
        }
    }
}
