/*
 * Provides static helpers used across the app. The three filter methods read a JSON array of ad
 * keys and map each key to an ad type and tag. They pick matches through findMatchingConfig and
 * rewrite the caller's list in place, in the array's order. Other helpers build JVM-style class
 * and signature strings, walk Kotlin reflection descriptors, delete or measure files recursively,
 * and adjust Android spans, drawables, motion events and URIs. The class itself also acts as a
 * scaled JSON parser, an animation listener that ignores events, and a task continuation that logs
 * failed fetches.
 */
package app.database

import android.content.res.AssetManager
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Spannable
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task

import kotlin.jvm.internal.iterator

import def.slots.SlotPlacements
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation
import def.platform.AndroidVersion
import def.naming.NamedAdFactory
import app.ads.inmobi.InMobiSdkHelper
import kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue
import androidx.lifecycle.viewmodel.CreationExtras
import def.parsing.ScaledParser
import def.parsing.ParseHelpers
import kotlin.reflect.KProperty
import com.airbnb.lottie.parser.moshi.JsonReader
import java.io.IOException
import ads.admob.AdEventLogger
import def.ad.AdConfig2
import def.animation.AnimationListener
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import mediation.vk.VkPrivacy

import dev.`in`.decode.Decoder

import java.io.File
import java.util.Collections

import org.json.JSONArray

/**
 * One object fills three callback roles. Its instance methods read no fields, so the two shared
 * instances in the companion behave the same.
 */
class AppUtils : ScaledParser, AnimationListener, Continuation<Any?, Any?> {

    /**
     * Builds internal-form class names with slashes; e.g. toJavaUtilFunctionPath("Predicate")
     * gives "java/util/function/Predicate", and qualifyMember then joins such a name and a member
     * with a dot.
     */
    fun toJavaUtilFunctionPath(className: String): String = "java/util/function/$className"

    fun toJavaLangPath(className: String): String = "java/lang/$className"

    fun toJavaUtilPath(className: String): String = "java/util/$className"

    fun qualifyMember(javaClass: String, member: String): String = "$javaClass.$member"

    /**
     * Collects into a LinkedHashSet, so input order is kept and repeats collapse; e.g.
     * ("java/lang/String", "length()I", "length()I") yields the single entry
     * "java/lang/String.length()I".
     */
    fun qualifySignatures(javaClass: String, vararg signatures: String): Set<String> =
        signatures.mapTo(LinkedHashSet()) { "$javaClass.$it" }

    /**
     * Shortcut for qualifySignatures on a java/lang class; javaUtilSignatures below does the same
     * for java/util.
     */
    fun javaLangSignatures(className: String, vararg signatures: String): Set<String> =
        qualifySignatures(toJavaLangPath(className), *signatures)

    fun javaUtilSignatures(className: String, vararg signatures: String): Set<String> =
        qualifySignatures(toJavaUtilPath(className), *signatures)

    /**
     * Wraps each parameter descriptor as a void constructor signature: ("I", "") gives
     * ["<init>(I)V", "<init>()V"], with the same length and order as the input.
     */
    fun buildInitSignatures(vararg params: String): Array<String> =
        params.mapTo(ArrayList(params.size)) { "<init>($it)V" }.toTypedArray()

    /**
     * Start and cancel events are ignored; neither callback changes any state.
     */
    override fun onAnimationStart(view: View) {

    }

    override fun onAnimationCancel(view: View) {

    }

    @Throws(IOException::class)
    override fun parse(reader: JsonReader, scale: Float): Any? {
        return ParseHelpers.parseScaled(reader, scale)
    }

    /**
     * Only reports failures: a failed task's exception is logged, not rethrown, and the result is
     * null whether or not the task succeeded, so anything chained after this continuation receives
     * null.
     */
    override fun then(task: Task<Any?>): Any? {
        if (!task.isSuccessful) {
            Log.e("FirebaseCrashlytics", "Error fetching settings.", task.exception)
        }

        return null
    }

    companion object {
        @JvmField
        val defaultInstance: AppUtils = AppUtils()

        @JvmField
        val alternateInstance: AppUtils = AppUtils()

        @JvmField
        val base64Alphabet: ByteArray = byteArrayOf(65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47)

        @JvmStatic
        fun <T> arrayIterator(array: Array<T>): Iterator<T> = iterator(array)

        /**
         * Each call creates a fresh NamedAd with the given name; newNamedAdByName,
         * newLabeledNamedAd and newTitledNamedAd below build it the same way.
         */
        @JvmStatic
        fun <T> newNamedAd(name: String): NamedAdFactory.NamedAd<T> = NamedAdFactory.NamedAd(name)

        // Rebuilds the list from the JSON array of ad keys, in the array's order.
        @JvmStatic
        fun filterBannerConfigs(
            folder: String?,
            configs: ArrayList<AdConfig2>
        ): ArrayList<AdConfig2> {
            // A null or empty key string skips all work and returns the input list unchanged.
            if (folder != null && folder != "") {
                try {
                    // If the string is not a JSON array, or an element can't be read as a string,
                    // the exception reaches the catch before configs is cleared, so the caller's
                    // list stays as it was.
                    val set = JSONArray(folder)
                    val list = ArrayList<AdConfig2>()

                    for (i in 0 until set.length()) {
                        var cof: AdConfig2? = null
                        val key = set.getString(i)

                        // Exact keys are tested before prefixed ones. Short keys map to a fixed
                        // tag ("h", "m", "r" or "n"), while prefixed keys pass the whole key as
                        // the tag, so the config must carry that exact tag (e.g. "vk-nb-1") or the
                        // wildcard "n". Keys matching no branch, such as "x", are dropped.
                        cof = if (key == "a-b-h") {
                            findMatchingConfig(AdEventLogger.BANNER, "h", configs)
                        } else if (key == "a-b-m") {
                            findMatchingConfig(AdEventLogger.BANNER, "m", configs)
                        } else if (key == "a-b-r") {
                            findMatchingConfig(AdEventLogger.BANNER, "r", configs)
                        } else if (key == "a-n-h") {
                            findMatchingConfig(AdEventLogger.NATIVE_BANNER, "h", configs)
                        } else if (key == "a-n-m") {
                            findMatchingConfig(AdEventLogger.NATIVE_BANNER, "m", configs)
                        } else if (key == "a-n-r") {
                            findMatchingConfig(AdEventLogger.NATIVE_BANNER, "r", configs)
                        } else if (key == "vk") {
                            // A requested tag of "n" is satisfied only by a config tagged "n",
                            // since both matching rules then compare against "n".
                            findMatchingConfig(VkPrivacy.NATIVE_BANNER, "n", configs)
                        } else if (key.startsWith("vk-nb-")) {
                            findMatchingConfig(VkPrivacy.NATIVE_BANNER, key, configs)
                        } else if (key.startsWith("vk-b-")) {
                            findMatchingConfig(VkPrivacy.BANNER, key, configs)
                        } else if (key.startsWith("am1-nb-") || key.startsWith("admob-nb-")) {
                            findMatchingConfig(AdEventLogger.NATIVE_BANNER, key, configs)
                        } else if (key.startsWith("am1-b-") || key.startsWith("admob-b-")) {
                            findMatchingConfig(AdEventLogger.BANNER, key, configs)
                        } else if (key == "in-b") {
                            findMatchingConfig(InMobiSdkHelper.BANNER, "n", configs)
                        } else if (key == "in-n") {
                            findMatchingConfig(InMobiSdkHelper.NATIVE_BANNER, "n", configs)
                        } else if (key.startsWith("in_m-nb-")) {
                            findMatchingConfig(InMobiSdkHelper.NATIVE_BANNER, key, configs)
                        } else if (key.startsWith("in_m-b-")) {
                            findMatchingConfig(InMobiSdkHelper.BANNER, key, configs)
                        } else {
                            if (key == "s") {
                                findMatchingConfig(SlotPlacements.BANNER, "n", configs)
                            } else {
                                null
                            }
                        }
                        // Lookups always search the original configs, not the growing result, so a
                        // key repeated in the array adds the same config twice, and configs named
                        // by no key disappear from the result.
                        if (cof != null) {
                            list.add(cof)
                        }
                    }

                    // The caller's list is rewritten in place and the same instance is returned.
                    // Example: keys ["a-b-m","vk"] over [VkPrivacy.NATIVE_BANNER tagged "n",
                    // AdEventLogger.BANNER tagged "m"] yield [the "m" banner, the "n" VK native
                    // banner].
                    configs.clear()
                    configs.addAll(list)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            return configs
        }

        // Rebuilds the list from the JSON array of ad keys, in the array's order.
        @JvmStatic
        fun filterInterstitialConfigs(
            folder: String?,
            configs: ArrayList<AdConfig2>
        ): ArrayList<AdConfig2> {
            // Same flow as the banner filter, but only interstitial keys are recognised; banner,
            // native and "s" keys fall to the null branch and are dropped.
            if (folder != null && folder != "") {
                try {
                    val array = JSONArray(folder)
                    val list = ArrayList<AdConfig2>()

                    for (i in 0 until array.length()) {
                        var cof: AdConfig2? = null
                        val key = array.getString(i)
                        cof = if (key == "a-i-h") {
                            findMatchingConfig(AdEventLogger.INTERSTITIAL, "h", configs)
                        } else if (key == "a-i-m") {
                            findMatchingConfig(AdEventLogger.INTERSTITIAL, "m", configs)
                        } else if (key == "a-i-r") {
                            findMatchingConfig(AdEventLogger.INTERSTITIAL, "r", configs)
                        } else if (key == "vk") {
                            findMatchingConfig(VkPrivacy.INTERSTITIAL, "n", configs)
                        } else if (key.startsWith("vk-i-")) {
                            findMatchingConfig(VkPrivacy.INTERSTITIAL, key, configs)
                        } else if (key.startsWith("am1-i-") || key.startsWith("admob-i-")) {
                            findMatchingConfig(AdEventLogger.INTERSTITIAL, key, configs)
                        } else if (key == "in-i") {
                            findMatchingConfig(InMobiSdkHelper.INTERSTITIAL, "n", configs)
                        } else {
                            // Prefixed InMobi keys pass the full key as the tag, like the VK and
                            // AdMob prefixes above.
                            if (key.startsWith("in_m-i-")) {
                                findMatchingConfig(InMobiSdkHelper.INTERSTITIAL, key, configs)
                            } else {
                                null
                            }
                        }
                        if (cof != null) {
                            list.add(cof)
                        }
                    }

                    // On success the list holds only configs named by the array, so an empty array
                    // "[]" leaves configs empty.
                    configs.clear()
                    configs.addAll(list)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            return configs
        }

        // Rebuilds the list from the JSON array of ad keys, in the array's order.
        @JvmStatic
        fun filterNativeConfigs(
            folder: String?,
            configs: ArrayList<AdConfig2>
        ): ArrayList<AdConfig2> {
            if (folder != null && folder != "") {
                try {
                    val array = JSONArray(folder)
                    val list = ArrayList<AdConfig2>()

                    for (i in 0 until array.length()) {
                        var cof: AdConfig2? = null
                        val key = array.getString(i)

                        // The "a-n-*" keys here select NATIVE-type configs, while the banner
                        // filter maps the same strings to NATIVE_BANNER, so a key's ad type
                        // depends on which filter reads it.
                        cof = if (key == "a-n-h") {
                            findMatchingConfig(AdEventLogger.NATIVE, "h", configs)
                        } else if (key == "a-n-m") {
                            findMatchingConfig(AdEventLogger.NATIVE, "m", configs)
                        } else if (key == "a-n-r") {
                            findMatchingConfig(AdEventLogger.NATIVE, "r", configs)
                        } else if (key == "vk") {
                            findMatchingConfig(VkPrivacy.NATIVE, "n", configs)
                        } else if (key.startsWith("vk-n-")) {
                            findMatchingConfig(VkPrivacy.NATIVE, key, configs)
                        } else if (key.startsWith("am1-n-") || key.startsWith("admob-n-")) {
                            findMatchingConfig(AdEventLogger.NATIVE, key, configs)
                        } else if (key == "in-n") {
                            findMatchingConfig(InMobiSdkHelper.NATIVE, "n", configs)
                        } else if (key.startsWith("in_m-n-")) {
                            findMatchingConfig(InMobiSdkHelper.NATIVE, key, configs)
                        } else {
                            if (key == "s") {
                                // "s" maps to the SlotPlacements native config tagged "n",
                                // mirroring the banner filter's "s" case.
                                findMatchingConfig(SlotPlacements.NATIVE, "n", configs)
                            } else {
                                null
                            }
                        }
                        if (cof != null) {
                            list.add(cof)
                        }
                    }

                    configs.clear()
                    configs.addAll(list)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            return configs
        }

        // Looks the class up in its package first, then as an inner class of its parent.
        @JvmStatic
        fun ModuleDescriptor.resolveClassifier(fq: FqName, scope: LookupLocation): ClassDescriptor? =
            if (fq.isRoot()) {
                // A root name has no class to find.
                null
            } else {
                // First treats the name as top-level: the short name is looked up in the package
                // named by the parent.
                val parentResolved = this.getPackage(fq.parent())
                val classifier = parentResolved.memberScope.getContributedClassifier(fq.shortName(), scope) as? ClassDescriptor
                if (classifier == null) {
                    // Fallback for nested classes. For a.b.Outer.Inner, package a.b.Outer lacks
                    // Inner, so Outer is resolved from package a.b and Inner is read from its
                    // inner-classes scope; each extra nesting level adds one recursion.
                    val parentClass = resolveClassifier(fq.parent(), scope)
                    parentClass?.unsubstitutedInnerClassesScope?.getContributedClassifier(fq.shortName(), scope) as? ClassDescriptor
                } else {
                    classifier
                }
            }

        @JvmStatic
        fun <T> singletonSet(element: T): Set<T> = Collections.singleton(element)

        @JvmStatic
        fun setOfArgs(vararg elements: Any?): Set<Any?> =
            if (elements.isNotEmpty()) elements.toSet() else emptySet()

        @JvmStatic
        fun <T> newNamedAdByName(name: String): NamedAdFactory.NamedAd<T> = NamedAdFactory.NamedAd(name)

        @JvmStatic
        fun replaceSpan(spannable: Spannable, span: Any, start: Int, end: Int, flags: Int) {
            // getSpans returns every span of the same class overlapping the range, but only those
            // with identical start, end and flags are removed. A bold span at 2..8 therefore
            // survives replacing one at 0..5, and the new span is then set.
            for (oldSpan in spannable.getSpans(start, end, span::class.java)) {
                val oldStart = spannable.getSpanStart(oldSpan)
                val oldEnd = spannable.getSpanEnd(oldSpan)
                if (oldStart == start && oldEnd == end && spannable.getSpanFlags(oldSpan) == flags) {
                    spannable.removeSpan(oldSpan)
                }
            }
            spannable.setSpan(span, start, end, flags)
        }

        @JvmStatic
        fun tintDrawable(drawable: Drawable, color: Int) {
            // mutate() gives this drawable its own state, so the filter doesn't tint other
            // drawables sharing the same resource state; SRC_IN keeps the drawable's alpha and
            // replaces its colour.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }

        @JvmStatic
        fun <T> newLabeledNamedAd(name: String): NamedAdFactory.NamedAd<T> = NamedAdFactory.NamedAd(name)

        @JvmStatic
        fun checkArgument(expression: Boolean) {
            if (!expression) {
                // Thrown without a message.
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun defaultCreationExtras(owner: ViewModelStoreOwner): CreationExtras =
            if (owner is HasDefaultViewModelProviderFactory) {
                // Owners without a default factory get CreationExtras.Empty instead.
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }

        @JvmStatic
        fun deleteFileOrDirectory(path: String): Boolean {
            val f = File(path)
            // Returns false when nothing exists at the path; otherwise dispatches to deleteFile or
            // deleteDirectory.
            return if (!f.exists()) {
                false
            } else if (f.isFile) {
                deleteFile(path)
            } else {
                deleteDirectory(path)
            }
        }

        @JvmStatic
        fun deleteDirectory(path: String): Boolean {
            var newPath = path
            if (!newPath.endsWith(File.separator)) {
                newPath += File.separator
            }
            val file = File(newPath)
            // A missing path, or one naming a plain file, returns false without deleting anything.
            if (!file.exists() || !file.isDirectory) {
                return false
            }

            var flag = true
            val files = file.listFiles()
            // Children are deleted depth-first. The first failure stops the loop, leaves the
            // remaining entries in place, and makes the method return false without touching the
            // directory itself.
            for (i in files.indices) {
                if (files[i].isFile) {
                    flag = deleteFile(files[i].absolutePath)
                    if (!flag) break
                } else if (files[i].isDirectory) {
                    flag = deleteDirectory(files[i].absolutePath)
                    if (!flag) break
                }
            }
            if (!flag) return false
            // The directory is removed only after all its children, and that delete's result
            // becomes the method's result.
            return file.delete()
        }

        @JvmStatic
        fun deleteFile(path: String): Boolean {
            val f = File(path)
            // Short-circuits, so a directory or missing path returns false without attempting a
            // delete.
            return f.exists() && f.isFile && f.delete()
        }

        @JvmStatic
        fun readJsonFromAssets(assets: AssetManager, filename: String): String? {
            try {
                // The native reader is used only when Decoder.loaded is true. Otherwise, or if the
                // call throws anything including errors, null is returned, so callers must handle
                // null.
                if (Decoder.loaded) {
                    return Decoder.getAllJsonNative(assets, filename)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return null
        }

        @JvmStatic
        fun directorySize(dir: File): Long {
            val flag = dir.exists()
            var sizeInBytes: Long = 0
            // A missing path counts as 0 and a plain file as its own length.
            if (!flag) {
                return 0
            } else if (dir.isFile) {
                return dir.length()
            } else {
                try {
                    val files = dir.listFiles()
                    for (i in files.indices) {
                        // Sums file lengths recursively, with directories adding nothing of their
                        // own; a directory holding a.txt of 100 bytes and sub/b.txt of 50 bytes
                        // gives 150.
                        sizeInBytes += if (files[i].isDirectory) {
                            directorySize(files[i])
                        } else files[i].length()
                    }
                } catch (e: Exception) {
                    // An exception mid-walk is printed, and the sum gathered so far is returned.
                    e.printStackTrace()
                }
                return sizeInBytes
            }
        }

        // A config tagged "n" matches any non-empty requested tag.
        @JvmStatic
        fun findMatchingConfig(line: String, folder: String, configs: ArrayList<AdConfig2>): AdConfig2? {
            // Scans in list order and returns the first match. With [BANNER tagged "n", BANNER
            // tagged "h"], a request for ("BANNER", "h") returns the "n" config.
            for (qux in configs) {
                if (qux.type == line) {
                    // An empty request matches only a config whose tag is empty or null, since
                    // TextUtils.isEmpty treats null as empty.
                    if (TextUtils.isEmpty(folder) && TextUtils.isEmpty(qux.tag)) {
                        return qux
                    }

                    if (!TextUtils.isEmpty(folder) && !TextUtils.isEmpty(qux.tag) && (folder == qux.tag || "n" == qux.tag)) {
                        return qux
                    }
                }
            }

            // Reached when no config of that type satisfies either rule.
            return null
        }

        @JvmStatic
        fun NotNullLazyValue<*>.invokeBlock(p: KProperty<*>): Any? {
            // The property argument is ignored; the value comes solely from invoking the lazy
            // value.
            return this.invoke()
        }

        @JvmStatic
        fun newHashSetOf(vararg elements: Any?): HashSet<Any?> {
            // Presizes with AndroidVersion.mapCapacity for the element count; duplicates collapse,
            // and the returned set stays mutable.
            val result = HashSet<Any?>(AndroidVersion.mapCapacity(elements.size))
            elements.toCollection(result)
            return result
        }

        @JvmStatic
        fun <T> newTitledNamedAd(name: String): NamedAdFactory.NamedAd<T> = NamedAdFactory.NamedAd(name)

        @JvmStatic
        fun hasSource(event: MotionEvent, source: Int): Boolean =
            event.source and source == source

        @JvmStatic
        fun isMediaStoreUri(uri: Uri?): Boolean =
            uri != null && "content" == uri.scheme && "media" == uri.authority

        // Walks up to the outermost classifier directly inside a package fragment.
        @JvmStatic
        fun DeclarationDescriptor.findEnclosingClass(): ClassifierDescriptor? {
            // For a member of Inner nested in Outer in package p, the walk climbs Inner, finds
            // Outer's container is the package fragment, and returns Outer. A top-level class
            // itself yields null, because the walk lands on the package fragment.
            val container = this.containingDeclaration
            return if (container == null || this is PackageFragmentDescriptor) {
                null
            } else if (container.containingDeclaration !is PackageFragmentDescriptor) {
                container.findEnclosingClass()
            } else {
                container as? ClassifierDescriptor
            }
        }

        @JvmStatic
        fun isValidSize(width: Int, height: Int): Boolean =
            width != Int.MIN_VALUE && height != Int.MIN_VALUE && width <= 512 && height <= 384
    }
}
