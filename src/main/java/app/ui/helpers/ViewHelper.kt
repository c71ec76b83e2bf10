/*
 * A grab bag of static helpers for UI, media and ad setup, all reached through the companion
 * object, plus a small instance that builds a fresh Gson map and loads class-path resources. Most
 * helpers are stateless: each one reads its arguments, Android resources or files and returns a
 * result. The shared state is the lazily created typeface cache, which is filled by
 * getCachedTypeface through loadLatoTypeface. The scan filter shouldIncludeInScan shares a
 * .nomedia lookup map with its caller and reports each new lookup back through a callback. The
 * four ad builders differ only in the extras they put into each AdRequest they append.
 */
package app.ui.helpers

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.graphics.Typeface
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation

import com.google.android.gms.common.util.CollectionUtils

import def.sources.CompositeSource
import def.sources.Source
import def.storage.PrivateFiles
import androidx.core.content.res.ResourcesCompat
import def.typesystem.TypeMarkerContext
import def.adformat.AdKind
import app.settings.AppPreferences
import app.settings.whatsAppFolders
import app.settings.whatsAppPrivateFolders
import def.adplacement.AdPlacement
import def.adrequest.AdRequest
import androidx.core.view.ViewCompat
import def.crash.CrashReporter
import def.nativead.NativeAdPlacement
import def.adposition.AdPosition
import def.adconfig.AdUnitConfig
import def.treatment.ShapeTreatment
import def.shape.AlternateTreatment
import def.shape.DefaultTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.ObjectConstructor
import def.adlist.AdListConfig
import def.support.AdUnit
import def.symbol.Symbol

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigDecimal
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.util.Arrays
import java.util.Locale

import kotlin.math.roundToInt

import selravex.applockfinger.fingerprintapplock.R

class ViewHelper() : TypeMarkerContext, ObjectConstructor<Any> {

    constructor(id: Int, x: Float, y: Float) : this()

    constructor(source: ConstructorConstructor) : this()

    /**
     * Gson calls this as an ObjectConstructor, so each call must return a new empty LinkedTreeMap
     * and not a shared one.
     */
    override fun construct(): Any {
        return LinkedTreeMap<Any, Any>()
    }

    /**
     * Returns null when the class loader has no resource at the path. When the class has no class
     * loader, the lookup goes to the system class loader instead.
     */
    fun loadResource(path: String): InputStream? {
        val classLoader = ViewHelper::class.java.classLoader
            ?: return ClassLoader.getSystemResourceAsStream(path)
        val resource = classLoader.getResource(path) ?: return null
        val connection = resource.openConnection()
        // Turning off URL connection caching makes each call open its own stream instead of
        // reusing a cached connection, such as a shared jar file.
        connection.useCaches = false
        return connection.getInputStream()
    }

    companion object {
        /**
         * Holds loaded fonts by style key. It stays null until the first getCachedTypeface call
         * and may hold null values for unknown styles.
         */
        @JvmField
        var typefaceCache: ArrayMap<String, Typeface?>? = null

        @JvmField
        val INSTANCE = ViewHelper()

        /**
         * Attribute arrays like these are indexed by position when read through
         * obtainStyledAttributes, so changing the order shifts every index.
         */
        @JvmField
        val GIF_DRAWABLE_ATTRS = intArrayOf(
            R.attr.gifSource,
            R.attr.isOpaque
        )

        @JvmField
        val COMMON_ANIMATED_IMAGE_ATTRS = intArrayOf(
            R.attr.freezesAnimation,
            R.attr.loopCount
        )

        @JvmField
        val CLOSED = Symbol("CLOSED")

        @JvmStatic
        fun getColorCompat(context: Context, colorRes: Int): Int {
            // Goes through Resources without a theme, so colors that depend on the theme are not
            // resolved against one.
            return context.resources.getColor(colorRes)
        }

        @JvmStatic
        fun roundDouble(value: Double, scale: Int): Double {
            return try {
                // The 4 is BigDecimal's ROUND_HALF_UP mode, so roundDouble(2.345, 2) gives 2.35.
                // NaN or infinite input makes BigDecimal throw, and that case returns 0.0.
                BigDecimal(value).setScale(scale, 4).toDouble()
            } catch (e: Exception) {
                0.0
            }
        }

        @JvmStatic
        fun getDimensionSize(context: Context, dimenRes: Int): Float {
            // Returns the dimension already scaled to pixels for the current display metrics, as
            // an unrounded float.
            return context.getResources().getDimension(dimenRes)
        }

        @JvmStatic
        fun String.toCanonicalLowerPath(): String =
            try {
                // The canonical form resolves "." and ".." and symlinks before lowercasing, so
                // different spellings of the same folder compare equal. If resolution fails with
                // an IOException, the raw string is only lowercased. Both branches use the default
                // locale.
                File(this).canonicalPath.lowercase(Locale.getDefault())
            } catch (e: IOException) {
                this.lowercase(Locale.getDefault())
            }

        @JvmStatic
        fun partitionList(list: List<*>): List<List<*>> {
            // partitionSize is the number of chunks, about one per 100 elements, rounded up: 250
            // elements give 3 chunks and 200 give 2. Any list of 100 or fewer stays as one chunk.
            val partitionSize = if (list.size <= 100) {
                1
            } else if (list.size % 100 == 0)
                list.size / 100
            else list.size / 100 + 1

            val result = mutableListOf<List<*>>()
            // An empty list yields an empty result rather than one empty chunk.
            if (CollectionUtils.isEmpty(list)) return result

            // The first n chunks each get one extra element, and st tracks how far later chunks
            // shift because of those extras. For 250 elements: n = 1 and the base size is 83, so
            // the ranges are 0..84, 84..167 and 167..250.
            var n = list.size % partitionSize
            val alignOfEverySubList = list.size / partitionSize
            var st = 0
            for (i in 0 until partitionSize) {
                if (n > 0) {
                    var endIndex = st + (i + 1) * alignOfEverySubList + 1
                    if (endIndex > list.size) endIndex = list.size
                    // subList returns views backed by the input list, so changing the input's
                    // structure later invalidates these chunks.
                    result.add(list.subList(st + i * alignOfEverySubList, endIndex))
                    n--;
                    st++;
                } else {
                    var endIndex = (st + (i + 1) * alignOfEverySubList)
                    if (endIndex > list.size) endIndex = list.size
                    result.add(list.subList(st + i * alignOfEverySubList, endIndex))
                }
            }
            return result
        }

        @JvmStatic
        fun getCachedTypeface(context: Context?, style: String): Typeface? {
            // A cached null entry (an unknown style) does not stop the lookup, so the load runs
            // again on every call for that style.
            typefaceCache?.let {
                return it[style] ?: run {
                    // With no context nothing can be loaded, and the miss is not cached.
                    context ?: return null
                    loadLatoTypeface(context, style).also { tf ->
                        typefaceCache!![style] = tf
                    }
                }
            }
            // The cache is created on first use even when the context is null, so later calls take
            // the cached branch.
            typefaceCache = ArrayMap<String, Typeface?>()
            context ?: return null
            return loadLatoTypeface(context, style).also { tf ->
                typefaceCache!![style] = tf
            }
        }

        @JvmStatic
        fun loadLatoTypeface(context: Context, style: String): Typeface? {
            // Only the keys "0", "1" and "2" map to the regular, bold and black weights; any other
            // key returns null.
            return when (style) {
                "0" -> ResourcesCompat.getFont(context, R.font.lato_regular)
                "1" -> ResourcesCompat.getFont(context, R.font.lato_bold)
                "2" -> ResourcesCompat.getFont(context, R.font.lato_black)
                else -> null
            }
        }

        @JvmStatic
        fun getVideoDuration(videoPath: String): Int {
            var videoDuration = 0
            if (videoPath.isEmpty()) {
                return 0
            }
            val privateDirName = PrivateFiles.getPrivateDirName()
            // Files under the private directory skip the duration cache and are always measured
            // with the retriever.
            if (!videoPath.startsWith(privateDirName)) {
                val cached = PrivateFiles.getCachedDuration(videoPath)
                if (cached > 0)
                    return cached
            }
            val mediaMetadataRetriever = MediaMetadataRetriever()
            try {
                val fileInputStream = FileInputStream(File(videoPath).absolutePath)
                // The retriever reads from a file descriptor rather than a path string.
                mediaMetadataRetriever.setDataSource(fileInputStream.fd)
                val extractMetadata =
                    mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                if (extractMetadata != null) {
                    val durationMs = Integer.parseInt(extractMetadata)
                    // Durations are returned in whole seconds. Anything from 1 to 999 ms becomes
                    // 1, so short clips never show 0. Longer values are rounded, so 1500 ms gives
                    // 2 and 2400 ms gives 2.
                    videoDuration = if (durationMs in 1..999) {
                        1.0.roundToInt()
                    } else {
                        (Integer.parseInt(extractMetadata) / 1000.0f).roundToInt()
                    }
                }
                fileInputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
                CrashReporter.getInstance().recordException(e)
            } finally {
                try {
                    // The retriever is released in finally on both the success and the failure
                    // path. Errors from release are caught so they cannot replace the return
                    // value.
                    mediaMetadataRetriever.release()
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                    CrashReporter.getInstance().recordException(e)
                }
            }
            return videoDuration
        }

        @JvmStatic
        fun setBackgroundAlpha(view: View, alpha: Float) {
            val background = view.background
            // Only MaterialShapeDrawable backgrounds are touched, and their elevation (not their
            // alpha) is set. The invalidate runs only when the value actually changes, which
            // avoids needless redraws.
            if (background is MaterialShapeDrawable) {
                val state = background
                if (state.elevation != alpha) {
                    state.elevation = alpha
                    background.invalidateSelf()
                }
            }
        }

        @JvmStatic
        fun updateParentElevation(view: View, drawable: MaterialShapeDrawable) {

            val shadowEditor = drawable
            // Parent elevation matters only when the elevation overlay is on, so otherwise nothing
            // is walked or changed.
            if (shadowEditor.isElevationOverlayEnabled) {
                var elevation = 0.0f
                var currentParent = view.parent
                // The walk stops at the first parent that is not a View, which is the top of the
                // view hierarchy. With ancestors at elevations 4 and 2, the drawable gets 6.
                while (currentParent is View) {
                    val parentView = currentParent as View
                    elevation += ViewCompat.getElevation(parentView)
                    currentParent = currentParent.parent
                }

                val state = drawable
                if (state.parentAbsoluteElevation != elevation) {
                    state.parentAbsoluteElevation = elevation
                    drawable.invalidateSelf()
                }
            }
        }


        @JvmStatic
        fun setDialogWidth(screen: Dialog, width: Int) {
            val window = screen.window
            val layoutParams = window?.attributes
            if (layoutParams != null) {
                layoutParams.width = width
            }
            if (layoutParams != null) {
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            val window2 = screen.window
            // Assigning the attributes back to the window applies the new width and wrap-content
            // height; changing the fields alone does not. If the dialog has no window, nothing
            // changes.
            window2?.attributes = layoutParams
        }


        @JvmStatic
        fun shakeView(view: View) {
            // Shake horizontally once
            val shake: Animation = TranslateAnimation(
                0F, // fromXDelta
                30F, // toXDelta
                0F, // fromYDelta
                0F
            )
            // One cycle makes the offset go 0 → 30 → 0 → -30 → 0 pixels within 150 ms, which ends
            // with the view back in place.
            shake.interpolator = CycleInterpolator(1F)
            shake.duration = 150
            view.startAnimation(shake)
        }

        @JvmStatic
        fun shouldIncludeInScan(
            pathVal: String,
            amg: AppPreferences,
            scanExclusionList: Set<String>,
            scanInclusionList: Set<String>,
            isIncludedRoot: Boolean,
            nomediaCache: HashMap<String, Boolean>,
            cacheNomediaResult: (String, Boolean) -> Unit
        ): Boolean {
            var path = pathVal
            if (path.isEmpty()) {
                return false
            }

            // While either WhatsApp option is on, WhatsApp media folders whose path ends with an
            // entry of the chosen list are accepted at once. This check runs before the
            // hidden-name, exclusion and .nomedia checks.
            if (amg.isWhatAppTwoFolderShow() || amg.isWhatAppFiveFolderShow()) {
                val whitelist = when {
                    amg.isWhatAppFiveFolderShow() -> whatsAppFolders
                    amg.isWhatAppTwoFolderShow() -> whatsAppPrivateFolders
                    else -> {
                        whatsAppPrivateFolders
                    }
                }
                if (path.contains("/WhatsApp/Media/")) {
                    val isWhitelisted = whitelist.any { path.endsWith(it) }
                    if (isWhitelisted) {
                        return true
                    }
                }
            }

            val currentDir = File(path)
            val dirName = currentDir.name
            // A folder whose name starts with "img_" (ignoring case) and that holds any entry
            // containing "burst" is rejected.
            if (dirName.startsWith("img_", true) && currentDir.isDirectory) {
                currentDir.list()?.forEach { childFileName ->
                    if (childFileName.contains("burst", true)) {
                        return false
                    }
                }
            }
            // A folder whose own name starts with a dot is rejected unless it is an included root.
            if (!isIncludedRoot && dirName.startsWith('.')) {
                return false
            }
            if (scanInclusionList.contains(path)) {
                return true
            }
            val isUnscannableDir = when {
                // The shared cache is consulted first, but this lookup for the folder itself is
                // not written back through the callback.
                !isIncludedRoot -> (nomediaCache["$path/.nomedia"] ?: false) || File(
                    path,
                    ".nomedia"
                ).exists()

                else -> false
            }

            if ((isIncludedRoot || !isUnscannableDir) && !scanExclusionList.contains(path)) {
                // An exact match (ignoring case) or a descendant of an inclusion entry is
                // accepted. The trailing slashes make "/a/b" count as under "/a" while "/ab" does
                // not.
                if (scanInclusionList.any { c -> path.equals(c, true) }
                        || scanInclusionList.any { c -> "$path/".startsWith("$c/", true) }
                ) {
                    return true
                }

                //Avoid getting media from excluded directory
                if (!(scanExclusionList.any { c -> path.equals(c, true) }
                            || scanExclusionList.any { c -> "$path/".startsWith("$c/", true) })
                ) {
                    if (isIncludedRoot) {
                        return true
                    }

                    // Any path component starting with a dot counts as hidden here, even when it
                    // is not the last component.
                    var isInUnscannableDirOrOneOfItsParents = isUnscannableDir || path.contains("/.")
                    if (!isInUnscannableDirOrOneOfItsParents) {
                        // Walk up the parent folders looking for a .nomedia marker
                        val totalAncestors: Int = path.count { ch -> '/' == ch }
                        // The number of slashes bounds the walk, and the empty root is never
                        // checked. For "/storage/emulated/0/DCIM/Camera" the loop checks DCIM, 0,
                        // emulated and storage, in that order.
                        for (ancestor in 0 until totalAncestors - 1) {
                            path = path.substringBeforeLast('/')
                            val nomediaFile = "$path/.nomedia"
                            val isUnscannable = if (nomediaCache.containsKey(nomediaFile)) {
                                nomediaCache[nomediaFile] == true
                            } else {
                                val iu =
                                    (nomediaCache[nomediaFile] ?: false) || File(nomediaFile).exists()
                                // New lookups are handed to the caller to store, so later calls
                                // for sibling folders can reuse the answer.
                                cacheNomediaResult(nomediaFile, iu)
                                iu
                            }
                            if (isUnscannable) {
                                isInUnscannableDirOrOneOfItsParents = true
                                break
                            }
                        }
                    }
                    if (!isInUnscannableDirOrOneOfItsParents) {
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun combineSources(vararg sources: Source): Source {
            // The result wraps the given sources, in the order they were passed, as one
            // CompositeSource.
            return CompositeSource(
                Arrays.asList<Source>(
                    *sources
                )
            )
        }


        @JvmStatic
        fun addBannerAd(
            list: java.util.ArrayList<Any>,
            adsConfig: AdUnitConfig?,
            executorId: String,
            adListConfig: AdListConfig
        ) {
            // Nothing is appended when the config is null or its unitId is empty. The cast of
            // extras to Bundle assumes AdUnit exposes a Bundle there.
            if (adsConfig != null && !TextUtils.isEmpty(adsConfig.unitId)) {
                val amfClassRef = AdUnit(adsConfig.unitId)
                val info = amfClassRef.extras as Bundle
                info.putString("adh_id", adsConfig.adhId)
                info.putString("ads_id", adsConfig.adsId)
                // skip_init is written only when init options exist; otherwise the key is left
                // out.
                adListConfig.initOptions?.let {
                    info.putBoolean("skip_init", it.skipInit)
                }
                list.add(
                    AdRequest(
                        AdKind.BANNER,
                        executorId,
                        amfClassRef
                    )
                )
            }
        }

        @JvmStatic
        fun addPositionedAd(
            list: java.util.ArrayList<Any>,
            bannerConfig: AdPlacement?,
            executorId: String,
            bannerPosition: AdPosition?,
            adListConfig: AdListConfig
        ) {
            if (bannerConfig != null && !TextUtils.isEmpty(bannerConfig.unitId as String?)) {
                val amfClassRef = AdUnit(bannerConfig.unitId as String)
                val info = amfClassRef.extras as Bundle
                info.putString("adh_id", bannerConfig.adhId as String?)
                info.putString("ads_id", bannerConfig.adsId as String?)
                // Positioned ads differ from banners only in the optional position key and in
                // their kind.
                if (bannerPosition != null)
                    info.putString("ad_position_key", bannerPosition.key)
                adListConfig.initOptions?.let {
                    info.putBoolean("skip_init", it.skipInit)
                }
                list.add(
                    AdRequest(
                        AdKind.POSITIONED,
                        executorId,
                        amfClassRef
                    )
                )
            }
        }

        @JvmStatic
        fun addNativeAdWithLayout(
            list: java.util.ArrayList<Any>,
            adsConfig: NativeAdPlacement?,
            executorId: String,
            adListConfig: AdListConfig?
        ) {
            if (adsConfig != null && !TextUtils.isEmpty(adsConfig.unitId as String?)) {
                val amfClassRef = AdUnit(adsConfig.unitId as String)
                val info = amfClassRef.extras as Bundle
                info.putString("adh_id", adsConfig.adhId as String?)
                info.putString("ads_id", adsConfig.adsId as String?)
                // All layout, cover and choice extras depend on adListConfig. With a null
                // adListConfig, only the ids are set.
                adListConfig?.let { config ->
                    val layoutId = config.layoutId
                    if (layoutId != 0)
                        info.putInt("layout_id", layoutId)
                    config.coverSize?.let {
                        // A cover width that is not positive is left out rather than sent as zero.
                        if (it.width > 0)
                            info.putFloat("cover_width", it.width)
                    }
                    config.initOptions?.let {
                        info.putBoolean("skip_init", it.skipInit)
                    }
                    info.putInt("ad_choices_position", 1)
                    info.putBoolean("ban_video", false)
                }
                list.add(
                    AdRequest(
                        AdKind.NATIVE,
                        executorId,
                        amfClassRef
                    )
                )
            }
        }

        @JvmStatic
        fun addNativeAdSimple(
            list: java.util.ArrayList<Any>,
            adsConfig: NativeAdPlacement?,
            executorId: String,
            adListConfig: AdListConfig
        ) {
            if (adsConfig != null && !TextUtils.isEmpty(adsConfig.unitId as String?)) {
                val amfClassRef = AdUnit(adsConfig.unitId as String)
                val info = amfClassRef.extras as Bundle
                info.putString("adh_id", adsConfig.adhId as String?)
                info.putString("ads_id", adsConfig.adsId as String?)
                // Unlike addNativeAdWithLayout, this variant sets neither cover_width nor
                // ban_video, and it requires a non-null list config.
                val layoutId = adListConfig.layoutId
                if (layoutId != 0)
                    info.putInt("layout_id", layoutId)
                adListConfig.initOptions?.let {
                    info.putBoolean("skip_init", it.skipInit)
                }
                info.putInt("ad_choices_position", 1)
                list.add(
                    AdRequest(
                        AdKind.NATIVE_SIMPLE,
                        executorId,
                        amfClassRef
                    )
                )
            }
        }

        @JvmStatic
        fun createViewFactory(tabPos: Int): ShapeTreatment {
            // Only tab 1 gets AlternateTreatment; 0, negative and any other values fall back to
            // DefaultTreatment.
            return when (tabPos) {
                0 -> {
                    DefaultTreatment()
                }
                1 -> {
                    AlternateTreatment()
                }
                else -> {
                    DefaultTreatment()
                }
            }

        }

        @JvmStatic
        fun isBuildExpired(context: Context): Boolean {
            val buildTime: Long = try {
                // The resource integer is multiplied by 10000 to get epoch milliseconds. If the
                // resource is missing, the value is 0, and the method then returns false.
                context.resources.getInteger(R.integer.build_time) * 10000L
            } catch (e: Exception) {
                e.printStackTrace()
                0L
            }
            return buildTime > System.currentTimeMillis()
        }

        @JvmStatic
        fun allocateFloatBuffer(size: Int): FloatBuffer {
            // Four bytes per float: a size of 10 allocates 40 direct bytes and gives a FloatBuffer
            // of capacity 10. It uses native byte order, as native graphics APIs expect.
            val initialSize = size * 4
            val byteBuffer = ByteBuffer.allocateDirect(initialSize * 1).order(ByteOrder.nativeOrder())
            byteBuffer.limit(byteBuffer.capacity())
            return byteBuffer.asFloatBuffer()
        }

        @JvmStatic
        fun formatResolution(size: Point): String {
            // Megapixels are rounded to one decimal. 1920 x 1080 gives 2.0736, which becomes 2.1,
            // so the result is "1920 x 1080 (2.1MP)", and 4000 x 3000 gives "(12.0MP)".
            val mps = size.x * size.y / 1000000.0f
            val megaPixels = StringBuilder()
            megaPixels.append("(")
            megaPixels.append((Math.round(mps * 10) / 10.0f))
            megaPixels.append("MP)")
            return "" + size.x + " x " + size.y + " " + megaPixels
        }
    }
}
