/*
 * Bundles unrelated helpers behind one class. Its instances supply neighbours for a depth-first
 * walk over overridden descriptors and build fresh concurrent maps on request. The companion holds
 * stateless static helpers for EGL config choice, channel construction, AES encryption to and from
 * hex, file output, dialogs, animations and collection utilities. encryptToHex and decryptHex both
 * derive their key and IV from the password through MD5 and md5Hex, so the same password must be
 * used on both sides. openOutputStream reports a missing parent document through
 * showCreateFileError, which also clears the stored treeUri preference.
 */
package app.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import cylalin.activity.AppHelpers
import androidx.appcompat.app.AlertDialog

import def.base.ActivityBase
import kotlinx.coroutines.channels.BufferOverflow
import def.channels.BufferedChannel
import def.channels.Channel
import def.channels.ConflatedChannel
import def.channels.RendezvousChannel
import def.channels.UnlimitedChannel
import def.collections.FeatureFlags
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor
import app.util2.ImageUtils
import def.crash.ErrorReporter
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import androidx.documentfile.provider.DocumentFile
import def.egl.EglConfig
import def.egl.EglConstants
import def.egl.EglDisplay
import com.google.common.base.Predicate
import kotlin.reflect.jvm.internal.impl.utils.DFS
import def.hex.HexDigits
import def.iterators.BaseIterator
import def.iterators.SequenceIterator
import def.files.FileDirItem
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.load.java.BuiltinSpecialProperties
import def.toast.StorageUtils
import def.toast.WriteCallback
import kotlin.reflect.jvm.internal.impl.types.FlexibleType
import kotlin.reflect.jvm.internal.impl.types.KotlinType

import gallery.hidepictures.photovault.lockgallery.lib.mm.views.MyTextView

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import selravex.applockfinger.fingerprintapplock.R

/**
 * Serves as a DFS neighbour provider over descriptors and as a map factory; the companion instance
 * is shared through the instance field.
 */
class FileUtils() : DFS.Neighbors<Any?>, ObjectConstructor<Any> {

    /**
     * The provider argument is ignored; this only lets the class be built where a constructor with
     * that parameter is expected.
     */
    constructor(provider: ConstructorConstructor) : this()

    /**
     * Walks from the descriptor's original, not the descriptor itself, so a copied or substituted
     * member yields the same overridden set. Any current value that is not a
     * CallableMemberDescriptor fails the cast with ClassCastException.
     */
    override fun getNeighbors(current: Any?): Iterable<*> =
        (current as CallableMemberDescriptor).getOriginal().getOverriddenDescriptors()

    /**
     * Each call returns a new, empty ConcurrentHashMap, so callers never share state through it.
     */
    override fun construct(): Any = ConcurrentHashMap<Any, Any>()

    /**
     * Asks EGL for at most one config matching 8-bit RGBA that supports both window and pbuffer
     * surfaces. It returns that config wrapped, or null if the call fails or no config matched.
     */
    fun chooseEglConfig(
        display: EglDisplay,
        version: Int,
        recordable: Boolean,
    ): EglConfig? {
        // Version 3 and above accepts configs that support both ES2 and ES3 bits; anything lower
        // asks only for ES2.
        val renderableType: Int = if (version >= 3) {
            EglConstants.openGlEs2Bit or EglConstants.openGlEs3Bit
        } else {
            EglConstants.openGlEs2Bit
        }
        // Attributes are key/value pairs ending in none. When recordable is false, the pair
        // becomes (none, 0), so EGL stops reading there and the recordable attribute is never
        // sent.
        val ints: IntArray = intArrayOf(
            EglConstants.redSize,
            8,
            EglConstants.greenSize,
            8,
            EglConstants.blueSize,
            8,
            EglConstants.alphaSize,
            8,
            EglConstants.surfaceType,
            EglConstants.windowBit or EglConstants.pbufferBit,
            EglConstants.renderableType,
            renderableType,
            // 12610 is EGL_RECORDABLE_ANDROID
            if (recordable) {
                12610
            } else {
                EglConstants.none
            },
            if (recordable) {
                1
            } else {
                0
            },
            EglConstants.none,
        )
        // Only one slot is requested (config size 1 below), so at most the first, best-ranked
        // match is kept.
        val configs = arrayOfNulls<EglConfig>(1)
        val numConfigs = IntArray(1)
        val eglConfigs = arrayOfNulls<EGLConfig>(1)
        val eglChoose: Boolean = EGL14.eglChooseConfig(
            display.nativeDisplay,
            ints,
            0,
            eglConfigs,
            0,
            1,
            numConfigs,
            0,
        )
        // Native configs are wrapped only on success; a null slot stays null, which covers a
        // successful call that found zero matches.
        if (eglChoose) {
            for (index in configs.indices) {
                val config: EGLConfig? = eglConfigs[index]
                configs[index] = if (config == null) null else EglConfig(config)
            }
        }
        return when {
            eglChoose -> {
                configs[0]
            }
            else -> {
                null
            }
        }
    }

    companion object {
        @JvmField
        val instance = FileUtils()

        /**
         * Shifts only 'A' to 'Z' by 32, so "AbZ1" becomes "abz1". Non-ASCII letters such as 'Ä'
         * are left unchanged. The result does not depend on the default locale.
         */
        @JvmStatic
        fun toLowerAscii(s: String): String =
            if (s.isEmpty()) {
                // An empty input is returned as the same instance without copying.
                s
            } else {
                val chars = s.toCharArray()
                for (i in chars.indices) {
                    val c = chars[i]
                    if (c in 'A'..'Z') {
                        chars[i] = c + 32
                    }
                }
                String(chars)
            }

        @JvmStatic
        fun openWithMimeType(
            activity: Activity,
            intent: Intent,
            mimeType: String,
            uri: Uri,
        ): Boolean {
            var type = mimeType
            if (type.contains("/", false)) {
                val prefix = type.substring(0, type.indexOf("/", 0, false))
                type = "$prefix/*"
            }
            intent.setDataAndType(uri, if (type.isEmpty()) "*/*" else type)
            // Starts the activity only if some app can resolve the intent; the return value tells
            // the caller whether anything was launched.
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
                return true
            }
            return false
        }

        // Bits of mask select the default capacity and overflow strategy.
        @JvmStatic
        fun <E> createChannel(
            capacityArg: Int,
            overflow: BufferOverflow?,
            onUndeliveredElement: ((E) -> Unit)?,
            mask: Int,
        ): Channel<E> {
            // Mask bit 1 forces capacity 0 and bit 2 forces SUSPEND. These overrides apply before
            // the capacity cases below, so with mask 3 any arguments produce a RendezvousChannel.
            var bufferOverflow = overflow
            var capacity = capacityArg
            if ((mask and 1) != 0) {
                capacity = 0
            }
            if ((mask and 2) != 0) {
                bufferOverflow = BufferOverflow.SUSPEND
            }
            // Capacity -2 selects the default buffer size when suspending, but only one slot for
            // any drop strategy. For example, (-2, DROP_LATEST) becomes BufferedChannel(1,
            // DROP_LATEST).
            if (capacity == -2) {
                return BufferedChannel<E>(
                    (if (bufferOverflow === BufferOverflow.SUSPEND
                    ) {
                        Channel.Factory.defaultCapacity
                    } else {
                        1
                    }),
                    bufferOverflow,
                    onUndeliveredElement,
                )
            }
            if (capacity == -1) {
                // A null overflow also fails this check, since only SUSPEND is accepted here.
                require(
                    bufferOverflow === BufferOverflow.SUSPEND,
                ) { "CONFLATED capacity cannot be used with non-default onBufferOverflow" }
                return ConflatedChannel<E>(onUndeliveredElement)
            }
            // A zero-capacity channel can only suspend. With a drop strategy it becomes a one-slot
            // buffer instead, for example (0, DROP_OLDEST) gives BufferedChannel(1, DROP_OLDEST).
            if (capacity == 0) {
                return if (bufferOverflow === BufferOverflow.SUSPEND) {
                    RendezvousChannel<E>(onUndeliveredElement)
                } else {
                    BufferedChannel<E>(1, bufferOverflow, onUndeliveredElement)
                }
            }
            return if (capacity == Int.MAX_VALUE) {
                UnlimitedChannel<E>(onUndeliveredElement)
            } else if (capacity == 1 && bufferOverflow === BufferOverflow.DROP_OLDEST) {
                ConflatedChannel<E>(onUndeliveredElement)
            } else {
                BufferedChannel<E>(capacity, bufferOverflow, onUndeliveredElement)
            }
        }

        @JvmStatic
        fun decryptHex(
            item: String,
            password: String?,
        ): String? {
            try {
                // Each byte takes two hex characters, so an odd trailing character is ignored. For
                // example, "0aF" decodes only "0a" to the single byte 10.
                val byteLen = item.length / 2
                val encrypted = ByteArray(byteLen)
                for (i in 0 until byteLen) {
                    val index = i * 2
                    val high = item[index]
                    val highDigit = Character.digit(high, 16)
                    require(highDigit != -1) { "Invalid Hexadecimal Character: $high" }
                    val low = item[index + 1]
                    val lowDigit = Character.digit(low, 16)
                    require(lowDigit != -1) { "Invalid Hexadecimal Character: $low" }
                    // The high digit shifted by 4 plus the low digit gives one byte; "ff" becomes
                    // 255, stored as byte -1.
                    encrypted[i] = ((highDigit shl 4) + lowDigit).toByte()
                }
                var skey: ByteArray?
                val md: MessageDigest
                try {
                    md = MessageDigest.getInstance("MD5")
                    // The 16-byte MD5 digest of the password is used directly as the AES key,
                    // giving AES-128.
                    skey = md.digest(password!!.toByteArray(Charsets.UTF_8))
                } catch (e: Exception) {
                    e.printStackTrace()
                    // If the digest fails or password is null, skey stays null and the skey!!
                    // below throws. The outer catch then turns this into a null result.
                    skey = null
                }
                val sks = SecretKeySpec(skey!!, "AES")
                val initVector = md5Hex(password!!)
                // md5Hex returns 32 hex characters. Its last 16, taken as UTF-8 bytes, give
                // exactly the 16-byte IV that AES-CBC needs, and encryptToHex derives the same IV.
                val iv = IvParameterSpec(initVector!!.substring(16).toByteArray(Charsets.UTF_8))
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                // Mode 2 is Cipher.DECRYPT_MODE. A wrong password or damaged data usually fails
                // the PKCS5 padding check and ends in the catch, returning null.
                cipher.init(2, sks, iv)
                val original = cipher.doFinal(encrypted)
                return if (original == null) null else String(original, Charsets.UTF_8)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        @JvmStatic
        fun encryptToHex(
            item: String,
            password: String,
        ): String? {
            // Uses the same MD5 key and IV derivation as decryptHex, so text encrypted here
            // decrypts there with the same password.
            val inBytes = item.toByteArray(Charsets.UTF_8)
            var encrypted: ByteArray? = null
            try {
                var skey: ByteArray?
                val md: MessageDigest
                try {
                    md = MessageDigest.getInstance("MD5")
                    skey = md.digest(password.toByteArray(Charsets.UTF_8))
                } catch (e: Exception) {
                    e.printStackTrace()
                    skey = null
                }
                val sks = SecretKeySpec(skey!!, "AES")
                val initVector = md5Hex(password)
                val iv = IvParameterSpec(initVector!!.substring(16).toByteArray(Charsets.UTF_8))
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                // Mode 1 is Cipher.ENCRYPT_MODE.
                cipher.init(1, sks, iv)
                encrypted = cipher.doFinal(inBytes)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Any failure in key setup or encryption leaves encrypted null, and the method returns
            // null.
            if (encrypted == null) return null
            if (encrypted.isEmpty()) {
                return ""
            } else {
                val digits: CharArray = HexDigits.digits
                val stringBuffer = StringBuffer(encrypted.size * 2)
                for (b in encrypted) {
                    // Masking with 15 after the shift undoes sign extension. Byte -1 becomes int
                    // -1, shifts to -1, and masks to 15 for both nibbles, so each byte yields
                    // exactly two table characters.
                    stringBuffer.append(digits[b.toInt() shr 4 and 15])
                    stringBuffer.append(digits[b.toInt() and 15])
                }
                return stringBuffer.toString()
            }
        }

        @JvmStatic
        fun checkArgument(
            condition: Boolean,
            message: String?,
        ) {
            // Throws IllegalArgumentException with the given message, which may be null, whenever
            // condition is false.
            if (!condition) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun checkRadix(radix: Int): Int {
            // 2 to 36 is the range Java and Kotlin digit conversions accept (ten digits plus 26
            // letters).
            require(radix in 2..36) { "radix $radix was not in valid range ${IntRange(2, 36)}" }
            return radix
        }

        /**
         * Returns a collection of iterable's elements for repeated membership checks. It may
         * convert to a HashSet when FeatureFlags.useHashSetConversion is on. source must be a
         * Collection, or the cast fails with ClassCastException.
         */
        @JvmStatic
        fun toCollection(
            iterable: Iterable<*>,
            source: Iterable<*>,
        ): Collection<*> = if (iterable is Set<*>) {
            // A Set is already fast to query, so it is returned unchanged.
            iterable
        } else if (iterable is Collection<*>) {
            // When source has fewer than two elements, lookups run at most once, so converting
            // would not pay off.
            if ((source as Collection<*>).size < 2) {
                iterable
            } else if (FeatureFlags.useHashSetConversion && iterable.size > 2 && iterable is ArrayList<*>) {
                iterable.toHashSet()
            } else {
                iterable
            }
        } else {
            // A plain Iterable may be single-pass, so it is always copied, into a HashSet or a
            // List depending on the flag.
            if (FeatureFlags.useHashSetConversion) {
                iterable.toHashSet()
            } else {
                iterable.toList()
            }
        }

        @JvmStatic
        fun deleteRecursively(file: File): Boolean {
            if (file.isDirectory) {
                // If listing fails and returns null, the directory is still attempted as a single
                // delete.
                val files = file.listFiles() ?: return file.delete()
                for (child in files) {
                    deleteRecursively(child)
                }
            }
            return file.delete()
        }

        @JvmStatic
        fun equalsChar(
            c1: Char,
            c2: Char,
            ignoreCase: Boolean,
        ): Boolean {
            if (c1 == c2) {
                return true
            }
            return if (!ignoreCase) {
                false
            } else {
                // Comparing the upper-case forms, then the lower case of those, also matches
                // characters whose case mappings are not symmetric, not just plain 'a' and 'A'.
                val upperCase: Char = Character.toUpperCase(c1)
                val upperCase2: Char = Character.toUpperCase(c2)
                upperCase == upperCase2 || (
                    Character.toLowerCase(
                        upperCase,
                    ) == Character.toLowerCase(upperCase2)
                    )
            }
        }

        @JvmStatic
        fun getAvailableStorageBytes(): Long {
            // The state is compared to "mounted" ignoring case; any other state, such as unmounted
            // or read-only, reports 0 bytes.
            if ("mounted".equals(Environment.getExternalStorageState(), true)) {
                val externalStorageDir =
                    Environment.getExternalStorageDirectory().toString()
                val statFs = StatFs(externalStorageDir)
                // The block count is widened to Long before multiplying. One million blocks of
                // 4096 bytes gives 4,096,000,000, which would overflow Int.
                return statFs.availableBlocks.toLong() * statFs.blockSize
            }
            return 0L
        }

        @JvmStatic
        fun writeToFile(
            activity: ActivityBase,
            fileItem: FileDirItem,
            overwrite: Boolean,
            callback: (OutputStream?) -> Unit,
            mask: Int,
        ) {
            // Mask bit 2 forces overwrite off. The flag is only passed on in the document-access
            // branch; the direct branch always opens a truncating stream.
            var overwriteFile = overwrite
            if ((mask and 2) != 0) {
                overwriteFile = false
            }
            // Below API 30, paths that need document access are handed to the activity, which
            // later calls WriteCallback; the callback therefore runs asynchronously there.
            if (StorageUtils.needsDocumentAccess(activity, fileItem.path) && Build.VERSION.SDK_INT < 30) {
                activity.requestDocumentAccess(fileItem.path, WriteCallback(activity, fileItem, overwriteFile, callback))
            } else {
                val file = File(fileItem.path)
                val parentFile = file.parentFile
                // Missing parent directories are created first so that FileOutputStream can open
                // the file.
                if (parentFile != null && !parentFile.exists()) {
                    file.parentFile.mkdirs()
                }
                try {
                    val fileOutputStream = FileOutputStream(file)
                    // The callback receives an open stream and owns it; this method never closes
                    // it. On failure the callback receives null instead.
                    callback.invoke(fileOutputStream)
                } catch (e: Exception) {
                    callback.invoke(null)
                }
            }
        }

        @JvmStatic
        fun openOutputStream(
            activity: ActivityBase,
            path: String,
            mimeType: String,
            document: DocumentFile?,
            mask: Int,
        ): OutputStream? {
            val file = File(path)
            var outputStream: OutputStream? = null
            // Below API 30, paths that need document access are written through the Storage Access
            // Framework instead of java.io.
            if (StorageUtils.needsDocumentAccess(activity, path) && Build.VERSION.SDK_INT < 30) {
                val parentPath = file.parentFile.absolutePath
                // The parent document is used directly when its folder is accessible. Otherwise it
                // is looked up by name under the grandparent, which must resolve, or the !!
                // throws.
                val parentDocument: DocumentFile? =
                    if (StorageUtils.hasDocumentFolder(activity, parentPath, null, 2)) {
                        StorageUtils.getDocumentFile(activity, file.parent)
                    } else {
                        val grandParent = StorageUtils.getDocumentFile(activity, file.parentFile.parent)
                        grandParent!!.findFile(file.parentFile.name)
                    }
                if (parentDocument == null) {
                    // With no parent document, the error toast is shown and null is returned.
                    showCreateFileError(activity, file.parent)
                } else {
                    try {
                        // The new document gets the file name from path and the given MIME type.
                        // If createFile returns null, the !! throws and the catch records the
                        // error.
                        val newDocument = parentDocument.createFile(mimeType, AppHelpers.fileName(path))
                        val contentResolver = activity.applicationContext.contentResolver
                        outputStream = contentResolver.openOutputStream(newDocument!!.getUri())
                    } catch (e: Exception) {
                        ErrorReporter.getInstance().record(e)
                    }
                }
            } else {
                val parentFile = file.parentFile
                if (parentFile != null && !parentFile.exists()) {
                    file.parentFile.mkdirs()
                }
                try {
                    outputStream = FileOutputStream(file)
                } catch (e: Exception) {
                    ErrorReporter.getInstance().record(e)
                }
            }
            // The result is null on any failure; the caller owns and must close a non-null stream.
            return outputStream
        }

        @JvmStatic
        fun getFileUri(
            activity: Activity,
            path: String,
            applicationId: String,
        ): Uri? {
            val uri: Uri?
            try {
                // Any exception from URI creation is shown to the user as a toast, and null is
                // returned.
                uri = ImageUtils.getUriForPath(activity, path, applicationId)
            } catch (e: Exception) {
                with(ImageUtils) { activity.showExceptionToast(e) }
                return null
            }
            if (uri == null) {
                // A null URI without an exception gets the generic unknown-error toast.
                ImageUtils.showToastResource(activity, R.string.unknow_error)
                return null
            }
            return uri
        }

        @JvmStatic
        fun firstOrDefault(
            iterable: Iterable<*>,
            defaultValue: Any?,
        ): Any? {
            // iterable must be a WrappedIterable, or the cast throws ClassCastException. Only the
            // first element is read, so the rest is never traversed.
            val source = iterable as WrappedIterable
            val iterator: BaseIterator<Any?> = SequenceIterator(source)
            return if (iterator.hasNext()) iterator.next() else defaultValue
        }

        @JvmStatic
        fun <T> lastElement(iterable: Iterable<T>): T {
            // Lists are answered by index without iterating; an empty list throws
            // NoSuchElementException.
            if (iterable is List<T>) {
                if (iterable.isEmpty()) {
                    throw NoSuchElementException()
                } else {
                    return iterable[iterable.size - 1]
                }
            }
            val it = iterable.iterator()
            var next: T
            // The do-while calls next before checking hasNext, so an empty non-list iterable fails
            // in that first next call, as Iterator requires.
            do {
                next = it.next()
            } while (it.hasNext())
            return next
        }

        @JvmStatic
        fun isBuiltInOverride(descriptor: CallableMemberDescriptor): Boolean {
            // The name filter runs first because it is the cheapest check and rejects most
            // descriptors.
            if (!BuiltinSpecialProperties.INSTANCE.getSPECIAL_SHORT_NAMES().contains(descriptor.getName())) {
                return false
            }
            // A parameterless member whose fully qualified name is in the special set matches
            // directly.
            if (BuiltinSpecialProperties.INSTANCE.getSPECIAL_FQ_NAMES().contains(
                    DescriptorUtilsKt.fqNameOrNull(descriptor),
                ) && descriptor.getValueParameters().isEmpty()
            ) {
                return true
            }
            // Non-built-in members are rejected without walking their overrides.
            if (!KotlinBuiltIns.isBuiltIn(descriptor)) {
                return false
            }
            // Recurses up the override chain and returns true as soon as any ancestor qualifies. A
            // built-in with no overrides returns false.
            val overridden = descriptor.getOverriddenDescriptors()
            if (!overridden.isEmpty()) {
                for (item in overridden) {
                    if (isBuiltInOverride(item as CallableMemberDescriptor)) {
                        return true
                    }
                }
                return false
            }
            return false
        }

        @JvmStatic
        fun isSpecialDescriptor(type: KotlinType): Boolean {
            // The type is unwrapped first, so wrapper types are judged by the type they hold.
            val original = type.unwrap()
            return original is FlexibleType
        }

        @JvmStatic
        fun isBlankChar(c: Char): Boolean = Character.isWhitespace(c) || Character.isSpaceChar(
            c,
        )

        @JvmStatic
        fun md5Hex(str: String): String? {
            try {
                val messageDigest =
                    MessageDigest.getInstance("MD5")
                // MD5 always yields 16 bytes, so the result is 32 hex characters, which decryptHex
                // and encryptToHex depend on for their IV.
                val digest = messageDigest.digest(str.toByteArray(Charsets.UTF_8))
                return if (digest.isEmpty()) {
                    ""
                } else {
                    val digits = HexDigits.digits
                    val stringBuffer = StringBuffer(digest.size * 2)
                    for (b: Byte in digest) {
                        stringBuffer.append(digits[b.toInt() shr 4 and 15])
                        stringBuffer.append(digits[b.toInt() and 15])
                    }
                    stringBuffer.toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        @JvmStatic
        fun interleave(
            str: String,
            str2: String,
        ): String {
            // str must be equal in length to str2 or exactly one longer. "ace" and "bd" give
            // "abcde", while "ab" and "abcd" throw.
            if (str.length - str2.length !in 0..1) {
                throw IllegalArgumentException("Invalid input received")
            }
            var i = 0
            val sb = StringBuilder(str.length + str2.length)
            val length = str.length
            while (i < length) {
                sb.append(str[i])
                // When str is one longer, its last character is appended with no partner from
                // str2.
                if (str2.length > i) {
                    sb.append(str2[i])
                }
                i++
            }
            return sb.toString()
        }

        // Prepends an empty animator lasting as long as the longest one.
        @JvmStatic
        fun playTogetherWithDelay(
            animatorSet: AnimatorSet,
            animators: MutableList<Animator>,
        ) {
            // Each animator ends at its start delay plus duration. With A (delay 100, duration
            // 200) and B (delay 0, duration 250), maxEnd is 300.
            val size = animators.size
            var maxEnd = 0L
            for (i in 0 until size) {
                val animator = animators[i]
                maxEnd = Math.max(maxEnd, animator.startDelay + animator.duration)
            }
            // An animator from 0 to 0 changes nothing visible and only keeps the set running for
            // maxEnd. An empty list gives it zero duration.
            val delay = ValueAnimator.ofInt(0, 0).setDuration(maxEnd)
            // This modifies the caller's list: the empty animator is inserted at index 0 before
            // the set is built.
            animators.add(0, delay)
            animatorSet.playTogether(animators)
        }

        @JvmStatic
        fun scanPaths(
            activity: Activity,
            paths: ArrayList<String>,
            action: (() -> Unit)?,
        ) {
            // Delegates to StorageUtils with the application context, and passes action through
            // unchanged.
            StorageUtils.rescanPaths(
                activity.applicationContext,
                paths,
                action,
            )
        }

        // Bits of flags select default values for the title, colour and callback.
        @JvmStatic
        fun showCustomDialog(
            activity: Activity,
            customView: View?,
            dialog: AlertDialog,
            titleRes: Int,
            title: String?,
            titleColor: Int,
            action: (() -> Unit)?,
            flags: Int,
        ) {
            // Flag 4 clears the resource title, flag 8 uses an empty text title, flag 16 takes the
            // colour from the theme, and flag 32 drops the callback. Without flag 8, title must be
            // non-null or the !! throws.
            var theTitleRes = titleRes
            if ((flags and 4) != 0) {
                theTitleRes = 0
            }
            val titleText: String = if ((flags and 8) != 0) {
                ""
            } else {
                title!!
            }
            var theTitleColor = titleColor
            if ((flags and 16) != 0) {
                val theValue = TypedValue()
                // The colour resolves from the theme attribute themeTextColor, so the title
                // follows the current theme.
                activity.theme.resolveAttribute(R.attr.themeTextColor, theValue, true)
                theTitleColor = theValue.data
            }
            var callback = action
            if ((flags and 32) != 0) {
                callback = null
            }
            // Nothing is shown, and the callback never runs, once the activity is finishing or
            // destroyed.
            if (!activity.isDestroyed && !activity.isFinishing) {
                var titleView: TextView? = null
                // A custom title view is built only if there is text or a resource; otherwise a
                // null title is set.
                if (theTitleRes != 0 || titleText.isNotEmpty()) {
                    titleView = activity.layoutInflater.inflate(R.layout.dialog_title, null) as TextView
                    val theTitleTextView: TextView = titleView.findViewById<MyTextView>(R.id.dialog_title_textview)
                    // Text takes precedence over the resource when both are given.
                    if (titleText.isNotEmpty()) {
                        theTitleTextView.setText(titleText)
                    } else {
                        theTitleTextView.setText(theTitleRes)
                    }
                    theTitleTextView.setTextColor(theTitleColor)
                }
                dialog.setView(customView)
                // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before show, which
                // this order ensures.
                dialog.requestWindowFeature(1)
                dialog.setCustomTitle(titleView)
                dialog.setCanceledOnTouchOutside(true)
                dialog.show()
                // The callback runs right after show, not when the dialog is closed.
                callback?.invoke()
            }
        }

        @JvmStatic
        fun showCreateFileError(
            activity: ActivityBase,
            path: String,
        ) {
            // The path is inserted into the localized could_not_create_file message.
            val format = String.format(
                activity.getString(R.string.could_not_create_file),
                path,
            )
            // Clears the stored treeUri as well as showing the error.
            ImageUtils.getPrefs(activity).treeUri = ""
            with(ImageUtils) { activity.showErrorToast(format, 1, false) }
        }

        @JvmStatic
        fun <T> removeIfInRange(
            list: MutableList<T?>,
            predicate: Predicate<T?>,
            from: Int,
            to: Int,
        ) {
            // First, elements after index to that match the predicate are removed. The loop counts
            // down so that removals do not shift indices still to be visited.
            for (i in list.size - 1 downTo to + 1) {
                if (predicate.apply(list[i])) {
                    list.removeAt(i)
                }
            }
            // Then every element from index to minus 1 down to from is removed unconditionally.
            // With from 1 and to 3, indices 2 and 1 go, and index 3 is left in place by both
            // loops.
            for (i in to - 1 downTo from) {
                list.removeAt(i)
            }
        }
    }
}
