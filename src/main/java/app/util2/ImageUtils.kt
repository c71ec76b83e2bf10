/*
 * Groups app-wide helpers: screen and navigation-bar geometry, media size and rotation lookups,
 * MediaStore and FileProvider URI resolution, storage-permission checks, toast display, theme
 * tinting of view trees, date and size formatting, and country detection. Most helpers are static
 * companion functions and read settings through getPrefs, which builds a new AppPreferences on
 * every call, so nothing is cached between calls apart from the lazily created singleton. That
 * instance does two jobs: it logs to the error reporter, and as a Gson ObjectConstructor it
 * produces empty LinkedHashMaps. Toasts go through showToast, which moves to the main thread
 * before showToastNow builds the view.
 */
package app.util2

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.PorterDuff
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.provider.MediaStore
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cylalin.activity.AppHelpers
import androidx.core.content.FileProvider

import com.google.ads.mediation.inmobi.R

import def.adapters.SpinnerAdapter
import def.compat.AndroidVersion
import androidx.core.content.ContextCompat
import def.exceptions.ExceptionHandler
import kotlin.jvm.internal.DefaultConstructorMarker
import com.google.gson.internal.ObjectConstructor
import def.flags.BuildFlags
import androidx.core.graphics.drawable.DrawableCompat
import app.database.AppUtils
import app.language.LanguageSetting
import androidx.core.os.ConfigurationCompat
import app.settings.AppPreferences
import app.settings.MediaTypes
import def.reporting.ErrorReporter
import androidx.savedstate.SavedStateRegistryOwner
import def.prefs.PrefsHelper
import kotlin.reflect.jvm.internal.impl.name.FqName
import def.toast.StorageUtils
import def.toast.ToastRunnable
import app.lock.support.DialogThemer
import def.views.SpinnerListener
import def.views.ThemedButton
import def.views.ThemedSeekBar
import def.views.ThemedSpinner
import def.views.ThemedSwitch
import def.views.ThemedTextView
import def.zk.SZK

import gallery.hidepictures.photovault.lockgallery.lib.mm.views.MyAppCompatCheckbox
import gallery.hidepictures.photovault.lockgallery.lib.mm.views.MyCompatRadioButton
import gallery.hidepictures.photovault.lockgallery.lib.mm.views.MyTextView

import java.io.File
import java.io.IOException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

import kotlin.math.roundToInt

/**
 * Instances hold only the two logging methods and construct(); every other helper sits in the
 * companion and needs no instance.
 */
class ImageUtils() : ObjectConstructor<Any> {

    /**
     * Accepts and ignores the marker, then delegates to the no-argument constructor, so both paths
     * build the same stateless object.
     */
    constructor(marker: DefaultConstructorMarker?) : this()

    /**
     * Empty or null-like blank messages are dropped before any logging. Any exception raised while
     * logging is printed and swallowed, so callers never see a failure from this method.
     */
    fun logMessage(context: Context, str: String) {
        try {
            if (!TextUtils.isEmpty(str)) {
                // Debug builds write to logcat under the "ad_log" tag. Release builds send the
                // text to the error reporter, unless reporting is disabled for this context.
                if (BuildFlags.DEBUG) {
                    Log.e("ad_log", str)
                } else {
                    if (!BuildFlags.isReportingDisabled(context)) {
                        ErrorReporter.getInstance().log(str)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The stack trace is printed in every build type. Only release builds with reporting enabled
     * also record the throwable with the error reporter.
     */
    fun logThrowable(context: Context, th: Throwable) {
        try {
            th.printStackTrace()
            if (!BuildFlags.DEBUG) {
                if (!BuildFlags.isReportingDisabled(context)) {
                    ErrorReporter.getInstance().recordException(th)
                }
            }
        } catch (e: Throwable) {
            // Catching Throwable here, not just Exception, keeps a failing reporter from throwing
            // back into the error path that called this method.
            e.printStackTrace()
        }
    }

    /**
     * Each call returns a new, empty, insertion-ordered map, so separate deserialized objects
     * never share one map instance.
     */
    override fun construct(): Any {
        return LinkedHashMap<Any, Any>()
    }

    companion object {
        /**
         * Filled lazily by getInstance. It is a public mutable field, so Java callers can read it,
         * or replace it, without going through the getter.
         */
        @JvmField
        var instance: ImageUtils? = null

        @JvmField
        val NO_DECISION: Any = SZK("NO_DECISION")

        /**
         * Creates the instance on the first call and returns the same object afterwards. There is
         * no synchronization, so two threads calling at the same moment may each create one.
         */
        @JvmStatic
        fun getInstance(): ImageUtils {
            if (instance == null) {
                instance = ImageUtils()
            }
            return instance!!
        }

        /**
         * Builds a new AppPreferences on every call. Helpers that call this several times, such as
         * applyThemeColors, read the stored values afresh each time.
         */
        @JvmStatic
        fun getPrefs(context: Context): AppPreferences {
            return AppPreferences(context)
        }

        @JvmStatic
        fun getScreenSize(context: Context): Point {
            // The default display's getSize reports the area available to the app, without system
            // decorations such as the navigation bar. The nav-bar helpers compare it with
            // getRealScreenSize.
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val size = Point()
            wm.defaultDisplay.getSize(size)
            return size
        }

        @JvmStatic
        fun getRealScreenSize(context: Context): Point {
            // getRealSize reports the full physical display, including decorations. The gap
            // between this value and getScreenSize is how the nav-bar position is inferred.
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val size = Point()
            wm.defaultDisplay.getRealSize(size)
            return size
        }

        @JvmStatic
        fun isNavBarAtBottom(context: Context): Boolean {
            // For example, a real size of 1080x2340 and a usable size of 1080x2214 leave a
            // 126-pixel gap in y, so this returns true.
            val realSize = getRealScreenSize(context)
            val configSize = getScreenSize(context)
            return configSize.y < realSize.y
        }

        @JvmStatic
        fun getNavBarHeightIfBottom(context: Context): Int {
            return if (isNavBarAtBottom(context)) {
                getNavBarSize(context).y
            } else {
                0
            }
        }

        @JvmStatic
        fun isNavBarOnRight(context: Context): Boolean {
            // A usable width smaller than the real width means decorations take up horizontal
            // space, which is read as a bar on the right, as on a phone in landscape.
            val realSize = getRealScreenSize(context)
            val configSize = getScreenSize(context)
            return configSize.x < realSize.x
        }

        @JvmStatic
        fun getNavBarSize(context: Context): Point {
            val configSize = getScreenSize(context)
            // The right-side check runs first, so a bar on the right gives (bar thickness, usable
            // height) and a bottom bar gives (usable width, bar thickness). With no gap in either
            // axis the result is (0, 0).
            return when {
                isNavBarOnRight(context) -> Point(getNavBarHeight(context), configSize.y)
                isNavBarAtBottom(context) -> Point(configSize.x, getNavBarHeight(context))
                else -> Point()
            }
        }

        @JvmStatic
        fun isPortrait(context: Context) = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

        @JvmStatic
        fun getImageSize(context: Context, path: String): Point? {
            return when {
                // The path is classed as an image by extension or MIME type first, then as a
                // video. Anything else yields null.
                AppHelpers.isImageByExtension(path) || AppHelpers.isImageByMimeType(path) -> {
                    val options = BitmapFactory.Options()
                    // With inJustDecodeBounds set, BitmapFactory only fills outWidth and outHeight
                    // and allocates no pixels, so even large images are measured cheaply.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(path, options)
                    val width = options.outWidth
                    val height = options.outHeight
                    // A file that fails to decode leaves non-positive dimensions, and those are
                    // reported as null rather than a zero-sized point.
                    if (width > 0 && height > 0) {
                        Point(options.outWidth, options.outHeight)
                    } else {
                        null
                    }
                }
                AppHelpers.isVideoByExtension(path) || AppHelpers.isVideoByMimeType(path) -> getMediaSize(context, path)
                else -> {
                    null
                }
            }
        }

        @JvmStatic
        fun getNavBarHeight(context: Context): Int {
            // Reads the platform's own navigation_bar_height dimension by name. If the lookup
            // finds no resource id, the height is treated as 0.
            val resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            return if (resourceId > 0) {
                context.resources.getDimensionPixelSize(resourceId)
            } else {
                0
            }
        }

        @JvmStatic
        fun getPrefsString(context: Context): String {
            // Returns the OTG real path stored in preferences.
            return getPrefs(context).getOtgRealPath()
        }

        @JvmStatic
        fun getSdCardPath(context: Context): String {
            return getPrefs(context).getSdCardPath()
        }

        @JvmStatic
        fun getInternalStoragePath(context: Context): String {
            return getPrefs(context).getInternalStoragePath()
        }

        @JvmStatic
        fun getUriForPath(context: Context, path: String, packageName: String): Uri? {
            var uri: Uri?
            if (StorageUtils.isRestrictedSAFOnlyRoot(context, path)) {
                uri = StorageUtils.getSAFOnlyDocument(context, path)?.uri
            } else {
                uri = Uri.parse(path)
                if (uri.scheme != "content") {
                    val newPath = if (uri.toString().startsWith("/")) uri.toString() else uri.path
                    val file = File(newPath!!)
                    if (AppHelpers.isMediaFile(file.absolutePath)) {
                        val absolutePath = file.absolutePath
                        // Media files are searched in the images or video collection chosen by
                        // extension. A media file that is neither falls back to the generic
                        // external files collection.
                        val contentUri = when {
                            AppHelpers.isImageByExtension(absolutePath) -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            AppHelpers.isVideoByExtension(absolutePath) -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            else -> MediaStore.Files.getContentUri("external")
                        }
                        uri = context.findMediaUri(absolutePath, contentUri)
                    } else {
                        uri = context.findMediaUri(
                            file.absolutePath, MediaStore.Files.getContentUri("external")
                        )
                    }

                    // When MediaStore has no row for the file, a FileProvider URI under the
                    // "<packageName>.provider" authority is built as the last resort.
                    if (uri == null) {
                        uri = FileProvider.getUriForFile(context, "$packageName.provider", file)
                    }
                }
            }
            return uri
        }

        @JvmStatic
        fun toSeconds(h: Int, m: Int, s: Int) = 3600 * h + 60 * m + s

        /**
         * returns the time in the [hours, minutes, seconds]
         */
        @JvmStatic
        fun splitSeconds(passedSeconds: Int): IntArray {
            var seconds = passedSeconds
            // Negative input is treated as zero, so the result is [0, 0, 0] rather than negative
            // components.
            if (seconds < 0) {
                seconds = 0
            }

            // Example: 3725 gives hours 1, leaving 125; minutes 2, leaving 5; so the result is [1,
            // 2, 5]. Hours are not capped at 24.
            val hours = seconds / 3600
            seconds %= 3600

            val minutes = seconds / 60
            seconds %= 60
            return intArrayOf(hours, minutes, seconds)
        }

        @JvmStatic
        fun addSuppressed(e: Throwable, exception: Throwable) {
            // The standard addSuppressed rejects adding a throwable to itself, so identical pairs
            // are skipped before delegating to ExceptionHandler.implementation.
            if (e !== exception) {
                ExceptionHandler.implementation.addSuppressed(e, exception)
            }
        }

        /**
         * Returns [fqName] relative to [parent] when it lies inside it (the root name when both are equal),
         * otherwise [fqName] itself.
         */
        @JvmStatic
        fun relativize(fqName: FqName, parent: FqName): FqName {
            val isChild = if (fqName == parent || parent.isRoot()) {
                true
            } else {
                val name = fqName.asString()
                val parentName = parent.asString()
                name.startsWith(parentName) && name[parentName.length] == '.'
            }
            // A root parent returns fqName unchanged, as does a name outside parent. Only true
            // descendants reach the substring step below.
            if (!isChild || parent.isRoot()) return fqName
            // The dot check above keeps "a.bc" from counting as a child of "a.b". Example: "a.b.c"
            // relative to "a.b" gives "c"; equal names give FqName.ROOT.
            return if (fqName == parent) FqName.ROOT else FqName(fqName.asString().substring(parent.asString().length + 1))
        }

        @JvmStatic
        fun showToastResource(
            context: Context,
            resId: Int,
            length: Int = Toast.LENGTH_SHORT,
            useCustomView: Boolean = false,
            showImage: Boolean = false,
            isWarning: Boolean = false
        ) {
            // Resolves the string resource first, then follows the same thread-routing path as any
            // text toast.
            context.showToast(context.getString(resId), length, useCustomView, showImage, isWarning)
        }

        /**
         * Shows the toast right away on the main thread, otherwise posts it there.
         */
        @JvmStatic
        fun Context.showToast(
            msg: String,
            length: Int = Toast.LENGTH_SHORT,
            useCustomView: Boolean = false,
            showImage: Boolean = false,
            isWarning: Boolean = false
        ) {
            // Any exception from building or posting the toast is swallowed, so a toast failure
            // cannot crash the caller.
            try {
                // Toasts must be created on a looper thread. Off the main thread, a ToastRunnable
                // carrying the same arguments is posted to the main looper.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    showToastNow(this, msg, length, useCustomView, showImage, isWarning)
                } else {
                    Handler(Looper.getMainLooper()).post(
                        ToastRunnable(this, msg, length, useCustomView, showImage, isWarning)
                    )
                }
            } catch (ignored: Exception) {
            }
        }

        /**
         * Skips finishing or destroyed activities; the custom layout is shown near the top of the screen.
         */
        @JvmStatic
        fun showToastNow(
            context: Context,
            msg: String,
            length: Int,
            useCustomView: Boolean,
            showImage: Boolean,
            isWarning: Boolean
        ) {
            if (context is Activity) {
                if (context.isFinishing || context.isDestroyed) {
                    return
                }
            }
            // The application context is used for inflation and for the Toast, so the toast does
            // not keep a reference to an activity.
            val appContext = context.applicationContext
            if (useCustomView) {
                val view = LayoutInflater.from(appContext)
                    .inflate(selravex.applockfinger.fingerprintapplock.R.layout.my_toast, null)
                view.setBackgroundResource(
                    if (isWarning) selravex.applockfinger.fingerprintapplock.R.drawable.bg_my_toast_warn
                    else selravex.applockfinger.fingerprintapplock.R.drawable.bg_my_toast_b
                )
                view.findViewById<TextView>(selravex.applockfinger.fingerprintapplock.R.id.toast_text).text = msg
                val imageView = view.findViewById<ImageView>(selravex.applockfinger.fingerprintapplock.R.id.toast_image)
                imageView.visibility = if (showImage) View.VISIBLE else View.GONE
                val textView = view.findViewById<TextView>(selravex.applockfinger.fingerprintapplock.R.id.toast_text)
                val wm = appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val point = Point()
                wm.defaultDisplay.getSize(point)
                // Caps the message width at the usable screen width minus the dp_130 dimension, so
                // long text wraps instead of spreading edge to edge.
                textView.maxWidth = point.x - appContext.resources
                    .getDimensionPixelOffset(selravex.applockfinger.fingerprintapplock.R.dimen.dp_130)
                val toast = Toast(appContext)
                // Pins the custom toast to the top of the screen, offset downward by the cm_dp_54
                // dimension.
                toast.setGravity(
                    Gravity.TOP, 0,
                    appContext.resources
                        .getDimensionPixelOffset(selravex.applockfinger.fingerprintapplock.R.dimen.cm_dp_54)
                )
                toast.view = view
                toast.duration = length
                toast.show()
            } else {
                // Without a custom view, showImage and isWarning have no effect; only the text and
                // duration are used.
                Toast.makeText(appContext, msg, length).show()
            }
        }

        /** Bit 0x400 is not set in [flags]. */
        @JvmStatic
        fun isFlagUnset(flags: Int): Boolean = (flags and 0x400) == 0

        @JvmStatic
        fun Context.showErrorToast(msg: String, length: Int, useCustomView: Boolean) {
            // The an_error_occurred string serves as a format pattern, and msg is substituted into
            // it by String.format.
            val header = getString(selravex.applockfinger.fingerprintapplock.R.string.an_error_occurred)
            showToast(String.format(header, msg), length, useCustomView)
        }

        @JvmStatic
        fun Context.showExceptionToast(e: Exception, length: Int = Toast.LENGTH_LONG, useCustomView: Boolean = false) {
            // Uses the exception's toString(), which includes its class name and message, as the
            // inserted text. The default length is long.
            showErrorToast(e.toString(), length, useCustomView)
        }

        @JvmStatic
        fun isSameDay(t1: Long, t2: Long): Boolean {
            // Both timestamps are formatted as yyyyMMdd in the default time zone. Two times one
            // minute apart across local midnight therefore count as different days.
            val day1 = SimpleDateFormat("yyyyMMdd").format(Date(t1))
            val day2 = SimpleDateFormat("yyyyMMdd").format(Date(t2))
            return TextUtils.equals(day1, day2)
        }

        @JvmStatic
        fun hasAllFilesAccess(context: Context): Boolean {
            if (AndroidVersion.isRPlus()) {
                val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                // On R and above, all-files access is an app-op, not a runtime grant. MODE_ALLOWED
                // passes outright; MODE_DEFAULT passes only if the manifest permission check also
                // grants it.
                val mode = appOps.checkOpNoThrow(
                    "android:manage_external_storage", Process.myUid(),
                    "selravex.applockfinger.fingerprintapplock"
                )
                if (mode != AppOpsManager.MODE_ALLOWED && (mode != AppOpsManager.MODE_DEFAULT
                            || context.checkCallingOrSelfPermission("android.permission.MANAGE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
                ) {
                    return false
                }
            } else if (ContextCompat.checkSelfPermission(context, getPermissionName(context, 2)) != PackageManager.PERMISSION_GRANTED) {
                // Below R, all-files access is judged only by the runtime permission mapped to
                // code 2 in getPermissionName.
                return false
            }
            return true
        }

        @JvmStatic
        fun hasStoragePermission(context: Context, permission: Int): Boolean = when (permission) {
            1 -> hasAllFilesAccess(context) || ContextCompat.checkSelfPermission(context, getPermissionName(context, permission)) == PackageManager.PERMISSION_GRANTED
            2 -> hasAllFilesAccess(context)
            else -> ContextCompat.checkSelfPermission(context, getPermissionName(context, permission)) == PackageManager.PERMISSION_GRANTED
        }

        @JvmStatic
        fun formatDateDmy(timeInMillis: Long): String {
            val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm")
            return sdf.format(Date(timeInMillis))
        }

        @JvmStatic
        fun formatDateYmd(timeInMillis: Long): String {
            val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm")
            return sdf.format(Date(timeInMillis))
        }

        @JvmStatic
        fun formatSize(size: Long): String {
            // Zero and negative sizes return "0 B" early, which also keeps log10 from being called
            // on a non-positive value.
            if (size <= 0L) {
                return "0 B"
            }
            val units = arrayOf("B", "KB", "MB", "GB", "TB")
            val value = size.toDouble()
            // The unit index is floor(log1024(size)). For example, 1536 gives 1.06, which becomes
            // 1, and 1536 / 1024 = 1.5 shows as "1.5 KB". The value 1023 gives index 0 and shows
            // as "1,023 B".
            val digitGroups = (Math.log10(value) / Math.log10(1024.0)).toInt()
            return DecimalFormat("#,##0.#").format(value / Math.pow(1024.0, digitGroups.toDouble())) + " " + units[digitGroups]
        }

        @JvmStatic
        fun getDataPath(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
            var cursor: Cursor? = null
            try {
                // Reads only the legacy _data column from the first matching row. Extra matching
                // rows are ignored.
                val projection = arrayOf("_data")
                cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        val property = getCursorString(cursor, "_data")
                        // A stored literal "null" string is turned into a real null, the same as a
                        // missing value.
                        return if (property == "null") null else property
                    }
                }
            } catch (ignored: Exception) {
            } finally {
                // The cursor is closed in finally, even when the query or read throws. Those
                // exceptions are swallowed, and the method then returns null.
                cursor?.close()
            }

            return null
        }

        @JvmStatic
        fun getCursorLong(cursor: Cursor, column: String): Long {
            // Looks up the column index by name on every call. The cursor must already be
            // positioned on a row.
            return cursor.getLong(cursor.getColumnIndex(column))
        }

        @JvmStatic
        fun getCursorString(cursor: Cursor, column: String): String? = cursor.getString(cursor.getColumnIndex(column))

        @JvmStatic
        fun findViewInChildren(view: View, viewId: Int): View? {
            // Only the children's subtrees are searched, not the view itself, and the first child
            // whose subtree contains the id wins. A view that is not a ViewGroup gives null.
            if (view is ViewGroup) {
                val childCount = view.childCount

                for (i in 0 until childCount) {
                    val insideView = view.getChildAt(i)
                    val child = insideView.findViewById<View>(viewId)
                    if (child != null) {
                        return child
                    }
                }
            }

            return null
        }

        /** Maps a zero-based index to its value among 1..6, falling back to 1. */
        @JvmStatic
        fun ordinalToValue(index: Int): Int {
            // Index 0 maps to 1 and index 5 maps to 6. Any index outside 0..5, negative ones
            // included, falls back to 1.
            for (value in intArrayOf(1, 2, 3, 4, 5, 6)) {
                if (value - 1 == index) {
                    return value
                }
            }
            return 1
        }

        @JvmStatic
        fun getPermissionName(context: Context, permission: Int) = when (permission) {
            1 -> "android.permission.READ_EXTERNAL_STORAGE"
            2 -> "android.permission.WRITE_EXTERNAL_STORAGE"
            3 -> "android.permission.CAMERA"
            4 -> "android.permission.RECORD_AUDIO"
            5 -> "android.permission.READ_CONTACTS"
            6 -> "android.permission.WRITE_CONTACTS"
            7 -> "android.permission.READ_CALENDAR"
            8 -> "android.permission.WRITE_CALENDAR"
            9 -> "android.permission.CALL_PHONE"
            10 -> "android.permission.READ_CALL_LOG"
            11 -> "android.permission.WRITE_CALL_LOG"
            12 -> "android.permission.GET_ACCOUNTS"
            else -> ""
        }

        @JvmStatic
        fun checkNonNegative(value: Int): Int {
            // Zero is accepted. A negative value throws an IllegalArgumentException with no
            // message.
            if (value < 0) {
                throw IllegalArgumentException()
            }
            return value
        }

        @JvmStatic
        fun clamp(value: Int, min: Int, max: Int): Int {
            // The lower bound is checked first, so the result is min for any value below min, even
            // when min is larger than max.
            if (value < min) {
                return min
            }
            if (value > max) {
                return max
            }
            return value
        }

        @JvmStatic
        fun setSavedStateOwner(view: View, owner: SavedStateRegistryOwner?) {
            // Stores the owner as a view tag under the view-tree saved-state registry key, so
            // lookups that read that tag will find it. Passing null clears it.
            view.setTag(R.id.view_tree_saved_state_registry_owner, owner)
        }

        @JvmStatic
        fun getMimeType(context: Context, path: String, uri: Uri): String {
            // The MIME type is resolved in three steps: the path's extension, then the URI's path,
            // then the ContentResolver. It stops at the first non-empty result and returns an
            // empty string if all three fail.
            var mimeType: String = AppHelpers.mimeType(path)
            if (mimeType.isEmpty()) {
                val uriPath = uri.path
                mimeType = if (uriPath != null) AppHelpers.mimeType(uriPath) else ""
                if (mimeType.isEmpty()) {
                    try {
                        // An IllegalStateException from the resolver is ignored, so the empty
                        // result from the earlier steps is kept.
                        mimeType = context.contentResolver.getType(uri) ?: ""
                    } catch (ignored: IllegalStateException) {
                    }
                }
            }

            return mimeType
        }

        @JvmStatic
        @Throws(IOException::class)
        fun rotateImageFile(context: Context, filePath: String, degrees: Int): Boolean {
            // Below R, paths that need SAF access are rotated through a read-write file descriptor
            // of the SAF document. If no document is found, or the device is older than Nougat,
            // the method returns false without touching the file.
            if (StorageUtils.isAccessibleWithSAFSdk30(context, filePath) && Build.VERSION.SDK_INT <
                Build.VERSION_CODES.R
            ) {
                if (MediaTypes.isNougatPlus()) {
                    val document = StorageUtils.getDocumentSdk30(context, filePath)
                    if (document != null) {
                        val descriptor = context.contentResolver.openFileDescriptor(document.uri, "rw")
                        val fd = descriptor!!.fileDescriptor
                        context.rotateExif(ExifInterface(fd), degrees)
                        return true
                    }
                }
                return false
            }
            // Other paths are rotated in place only when they name an existing regular file. Empty
            // paths, missing files and directories return false.
            if (!TextUtils.isEmpty(filePath) && File(filePath).exists() && !File(filePath).isDirectory) {
                context.rotateExif(ExifInterface(filePath), degrees)
                return true
            } else {
                return false
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun Context.rotateExif(exif: ExifInterface, degrees: Int) {
            // A missing orientation tag is read as ORIENTATION_NORMAL. Mirrored orientations also
            // count as 0 degrees here.
            val currentOrientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            var currentRotation = when (currentOrientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
            // Example: a current ROTATE_270 plus 180 degrees gives 450, then 450 % 360 = 90, so
            // ROTATE_90 is written. Any sum that is not 90, 180 or 270 writes ORIENTATION_NORMAL.
            currentRotation += degrees
            currentRotation %= 360

            val newOrientation = when (currentRotation) {
                90 -> ExifInterface.ORIENTATION_ROTATE_90
                180 -> ExifInterface.ORIENTATION_ROTATE_180
                270 -> ExifInterface.ORIENTATION_ROTATE_270
                else -> ExifInterface.ORIENTATION_NORMAL
            }
            // saveAttributes writes the changed tag back to the file or descriptor, so only the
            // orientation tag changes and the pixel data stays the same.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, newOrientation.toString())
            exif.saveAttributes()
        }

        @JvmStatic
        fun Context.findMediaUri(path: String, contentUri: Uri): Uri? {
            val projection = arrayOf("_id")
            // Matches rows whose legacy _data column equals the absolute path exactly, so the same
            // file under another path spelling will not match.
            val selection = "_data= ?"
            val selectionArgs = arrayOf(path)
            var uri: Uri? = null
            var cursor: Cursor? = null
            try {
                cursor = contentResolver.query(contentUri, projection, selection, selectionArgs, null)
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        val index = cursor.getColumnIndex("_id")
                        // Builds the item URI by appending the first match's _id to the collection
                        // URI, such as ".../images/media/42" for id 42. Query errors are
                        // swallowed, and the method returns null.
                        uri = Uri.withAppendedPath(contentUri, cursor.getInt(index).toString())
                    }
                }
            } catch (ignored: Exception) {
            } finally {
                cursor?.close()
            }
            return uri
        }

        @JvmStatic
        fun getRotationDegrees(exifOrientation: Int): Int {
            // Mirrored orientations are grouped with the rotation they share. For example,
            // TRANSPOSE gives 90 and FLIP_VERTICAL gives 180. The mirror itself is not reported.
            return when (exifOrientation) {
                ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_TRANSPOSE -> 90
                ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_FLIP_VERTICAL -> 180
                ExifInterface.ORIENTATION_ROTATE_270, ExifInterface.ORIENTATION_TRANSVERSE -> 270
                else -> 0
            }
        }

        /**
         * Defaults to the 24-hour "HH:mm" pattern when the use_24_hour_format preference has not
         * been set. Otherwise it uses "hh:mm a".
         */
        @JvmStatic
        fun getTimeFormat(context: Context) =
            if (getPrefs(context).getBoolean("use_24_hour_format", true)) "HH:mm" else "hh:mm a"

        @JvmStatic
        fun formatDateTime(timestamp: Long, context: Context): String {
            val calendar = Calendar.getInstance(Locale.ENGLISH)
            calendar.timeInMillis = timestamp
            // The pattern is the stored date format, a space, then the time pattern. The calendar
            // is created with the English locale before the timestamp is applied.
            return DateFormat.format(getPrefs(context).getDateFormat() + " " + getTimeFormat(context), calendar).toString()
        }

        /**
         * True only for white text with both a black primary colour and a black background colour,
         * as read from three separate preference loads.
         */
        @JvmStatic
        fun isDefaultTheme(context: Context) = getPrefs(context).getTextColor() == Color.WHITE &&
                getPrefs(context).getPrimaryColor() == Color.BLACK &&
                getPrefs(context).getBackgroundColor() == Color.BLACK

        @JvmStatic
        fun applyThemeColors(context: Context, viewGroup: ViewGroup, textColor: Int, accentColor: Int) {
            // Zero stands for "not given", so the stored text colour is used, and the accent falls
            // back to white in the default theme or to the primary colour otherwise. Recursive
            // calls pass the resolved non-zero colours, so nested groups skip these lookups.
            val textColor = if (textColor == 0) getPrefs(context).getTextColor() else textColor
            val backgroundColor = getPrefs(context).getBackgroundColor()
            val accentColor = if (accentColor == 0) {
                if (isDefaultTheme(context)) Color.WHITE else getPrefs(context).getPrimaryColor()
            } else {
                accentColor
            }

            (0 until viewGroup.childCount).map { viewGroup.getChildAt(it) }.forEach {
                // Branches are tested in order, and the container-type widgets listed first are
                // themed without recursing into their children. Any other ViewGroup is walked
                // recursively with the same colours.
                when (it) {
                    is MyTextView -> {
                        it.setTextColor(textColor)
                        it.setLinkTextColor(accentColor)
                    }
                    is ThemedSpinner -> {
                        // Spinners without an adapter are left untouched. Otherwise the current
                        // items are copied out so a themed SpinnerAdapter can replace the existing
                        // one.
                        if (it.adapter != null) {
                            val count = it.adapter.count
                            val items = arrayOfNulls<Any>(count)
                            for (i in 0 until count) {
                                items[i] = it.adapter.getItem(i)
                            }

                            // The selection is read before the adapter is swapped and set again
                            // afterwards, so the user's choice survives the new adapter.
                            val selectedIndex = it.selectedItemPosition
                            val smallMargin = it.resources
                                .getDimension(selravex.applockfinger.fingerprintapplock.R.dimen.activity_margin).toInt()
                            it.adapter = SpinnerAdapter(
                                it.context, android.R.layout.simple_spinner_item, items,
                                textColor, backgroundColor, smallMargin
                            )
                            it.setSelection(selectedIndex)
                            val onItemSelectedListener = it.onItemSelectedListener
                            // The existing listener is wrapped rather than replaced, so earlier
                            // selection callbacks keep running alongside the text-colour handling.
                            it.onItemSelectedListener = SpinnerListener(textColor, onItemSelectedListener)

                            AppUtils.tintDrawable(it.background, textColor)
                        }
                    }
                    is ThemedSwitch -> {
                        it.setTextColor(textColor)
                        val states = arrayOf(
                            intArrayOf(-android.R.attr.state_checked),
                            intArrayOf(android.R.attr.state_checked)
                        )

                        val thumbColors = intArrayOf(
                            it.resources.getColor(selravex.applockfinger.fingerprintapplock.R.color.thumb_deactivated),
                            accentColor
                        )

                        // The checked track uses the accent at 30% of its alpha. For example, an
                        // opaque accent (alpha 255) gives 255 * 0.3 = 76.5, which rounds to 77.
                        val trackColors = intArrayOf(
                            it.resources.getColor(selravex.applockfinger.fingerprintapplock.R.color.track_deactivated),
                            Color.argb(
                                (Color.alpha(accentColor) * 0.3f).roundToInt(),
                                Color.red(accentColor),
                                Color.green(accentColor),
                                Color.blue(accentColor)
                            )
                        )

                        // Unchecked states use the fixed deactivated colours and checked states
                        // use the accent, in the order given by the states array.
                        DrawableCompat.setTintList(it.thumbDrawable, ColorStateList(states, thumbColors))
                        DrawableCompat.setTintList(it.trackDrawable, ColorStateList(states, trackColors))
                    }
                    is MyCompatRadioButton -> {
                        it.setTextColor(textColor)
                        val states = arrayOf(
                            intArrayOf(-android.R.attr.state_checked),
                            intArrayOf(android.R.attr.state_checked)
                        )

                        // Radio buttons and checkboxes share the same two-state tint: the
                        // radiobutton_disabled colour when unchecked and the accent when checked.
                        val colors = intArrayOf(
                            it.context.resources
                                .getColor(selravex.applockfinger.fingerprintapplock.R.color.radiobutton_disabled),
                            accentColor
                        )

                        it.setSupportButtonTintList(ColorStateList(states, colors))
                    }
                    is MyAppCompatCheckbox -> {
                        it.setTextColor(textColor)
                        val states = arrayOf(
                            intArrayOf(-android.R.attr.state_checked),
                            intArrayOf(android.R.attr.state_checked)
                        )

                        val colors = intArrayOf(
                            it.context.resources
                                .getColor(selravex.applockfinger.fingerprintapplock.R.color.radiobutton_disabled),
                            accentColor
                        )

                        it.setSupportButtonTintList(ColorStateList(states, colors))
                    }
                    is ThemedButton -> {
                        // The background is tinted with the accent, and the foreground with a
                        // contrasting colour picked by DialogThemer.getContrastColor so it stays
                        // readable.
                        it.backgroundTintList = ColorStateList.valueOf(accentColor)
                        it.setColorFilter(DialogThemer.getContrastColor(accentColor), PorterDuff.Mode.SRC_IN)
                    }
                    is ThemedSeekBar -> {
                        AppUtils.tintDrawable(it.progressDrawable, accentColor)
                        AppUtils.tintDrawable(it.thumb, accentColor)
                    }
                    is ThemedTextView -> {
                        it.setTextColor(textColor)
                    }
                    is ViewGroup -> applyThemeColors(context, it, textColor, accentColor)
                }
            }
        }

        /**
         * Only the two LanguageSetting languages compared here get a "language_country" code;
         * every other locale gives just its language, for example "en".
         */
        @JvmStatic
        fun getLocaleCode(locale: Locale): String =
            if (locale.language == (LanguageSetting.HINDI.locale as Locale).language ||
                locale.language == (LanguageSetting.BN.locale as Locale).language
            ) "${locale.language}_${locale.country}" else locale.language

        @JvmStatic
        fun getCountryCode(context: Context): String {
            // The country code is looked up in order: the stored ad_country_code preference, the
            // SIM country, the system resources' first locale, and finally Locale.getDefault().
            // Each step runs only if the previous ones gave an empty value.
            var countryCode: String? = PrefsHelper.getString("ad_country_code", "")
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = ""
            }

            if (!TextUtils.isEmpty(countryCode)) {
                Log.e("country_code", "$countryCode, firebase")
            } else {
                try {
                    // Reading the SIM country may fail or return nothing. Both cases, and a
                    // missing TelephonyManager, reset the code to empty so the next source is
                    // tried.
                    val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                    if (tm != null) {
                        countryCode = tm.simCountryIso
                        if (TextUtils.isEmpty(countryCode)) {
                            countryCode = ""
                        }
                    } else {
                        countryCode = ""
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    countryCode = ""
                }

                if (!TextUtils.isEmpty(countryCode)) {
                    Log.e("country_code", "$countryCode, sim")
                } else {
                    try {
                        // Resources.getSystem() uses the device configuration rather than the
                        // app's, so an app-level language override does not affect this step.
                        val l = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
                        if (l.size() > 0) {
                            countryCode = l.get(0)!!.country
                            if (TextUtils.isEmpty(countryCode)) {
                                countryCode = ""
                            }
                        } else {
                            countryCode = ""
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        countryCode = ""
                    }

                    if (!TextUtils.isEmpty(countryCode)) {
                        Log.e("country_code", "$countryCode, sysLocal")
                    } else {
                        val l = Locale.getDefault()
                        countryCode = l?.country ?: ""
                        if (TextUtils.isEmpty(countryCode)) {
                            countryCode = ""
                        }

                        Log.e("country_code", "$countryCode, local")
                    }
                }
            }

            // The result is upper-cased with the default locale, so "us" becomes "US". If no
            // source gave a value, it is an empty string.
            return if (!TextUtils.isEmpty(countryCode)) countryCode!!.uppercase(Locale.getDefault()) else ""
        }

        /**
         * Returns obj itself when it is non-null. Otherwise it throws a NullPointerException whose
         * message is message.toString(), so message itself must not be null.
         */
        @JvmStatic
        fun requireNonNull(obj: Any?, message: Any?): Any = obj ?: throw java.lang.NullPointerException(message.toString())

        @JvmStatic
        fun getMediaSize(context: Context, path: String): Point? {
            var point: Point? = null
            try {
                val mediaMetadataRetriever = MediaMetadataRetriever()
                // The two extracted metadata values become the point's x and y. A null value hits
                // the !! operator and is caught, leaving point null.
                mediaMetadataRetriever.setDataSource(path)
                point = Point(
                    DialogThemer.parseInt(mediaMetadataRetriever.extractMetadata(18)!!),
                    DialogThemer.parseInt(mediaMetadataRetriever.extractMetadata(19)!!)
                )
            } catch (e: Exception) {
            }

            if (point == null) {
                if (path.startsWith("content://", true)) {
                    try {
                        val parcelFileDescriptor = context.contentResolver.openFileDescriptor(Uri.parse(path), "r")
                        val fileDescriptor = parcelFileDescriptor?.fileDescriptor
                        val mediaMetadataRetriever2 = MediaMetadataRetriever()
                        mediaMetadataRetriever2.setDataSource(fileDescriptor)
                        point = Point(
                            DialogThemer.parseInt(mediaMetadataRetriever2.extractMetadata(18)!!),
                            DialogThemer.parseInt(mediaMetadataRetriever2.extractMetadata(19)!!)
                        )
                    } catch (e2: Exception) {
                    }
                }
            }
            return point
        }
    }

}
