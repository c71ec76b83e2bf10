package app.settings

import android.graphics.Color
import android.os.Build
import android.os.Looper

private val shadowColor = Color.parseColor("#33000000")

private val colorSuffixes = arrayListOf(
    ".Red", ".Pink", ".Purple", ".Deep_purple", ".Indigo", ".Blue", ".Light_blue", ".Cyan",
    ".Teal", ".Green", ".Light_green", ".Lime", ".Yellow", ".Amber", ".Orange", ".Deep_orange", ".Brown",
    ".Blue_grey", ".Grey_black"
)

/**
 * Matches runs of combining accents, such as those left after Unicode NFD decomposition of "é".
 */
private val diacriticalMarksRegex = "\\p{InCombiningDiacriticalMarks}+".toRegex()

private val appIds = arrayListOf("draw", "gallery", "filemanager", "contacts", "notes", "calendar")

/** WhatsApp folders, relative to the storage root. */
val whatsAppFolders: ArrayList<String> = arrayListOf(
    "/WhatsApp/Media/.Statuses", "/WhatsApp/Media/WhatsApp Video/Private",
    "/WhatsApp/Media/WhatsApp Animated Gifs/Private", "/WhatsApp/Media/WhatsApp Images/Private",
    "/WhatsApp/Media/WhatsApp Stickers"
)

/** Private WhatsApp video and image folders. */
val whatsAppPrivateFolders: ArrayList<String> = arrayListOf(
    "/WhatsApp/Media/WhatsApp Video/Private", "/WhatsApp/Media/WhatsApp Images/Private"
)

private val whatsAppMediaFolders = arrayListOf(
    "/WhatsApp/Media/WhatsApp Video", "/WhatsApp/Media/WhatsApp Images",
    "/WhatsApp/Media/WhatsApp Stickers", "/WhatsApp/Media/WhatsApp Animated Gifs"
)

/** Display names of the WhatsApp folders, keyed by their relative path. */
val whatsAppFolderNames: Map<String, String> = mapOf(
    "/WhatsApp/Media" to "WhatsApp Media",
    "/WhatsApp/Media/.Statuses" to "WhatsApp Statuses",
    "/WhatsApp/Media/WhatsApp Video/Private" to "WhatsApp Video",
    "/WhatsApp/Media/WhatsApp Animated Gifs/Private" to "WhatsApp Gifs",
    "/WhatsApp/Media/WhatsApp Images/Private" to "WhatsApp Images"
)

/** Runs [callback] on a new thread when called from the main thread, otherwise runs it directly. */
fun processCallback(callback: () -> Unit) {
    // A thread without a looper gets null here and runs the callback inline.
    val jetpack = Looper.myLooper() == Looper.getMainLooper()
    if (jetpack) {
        // On the main thread the callback runs asynchronously; the caller returns before it
        // finishes and nothing waits for the thread.
        Thread {
            callback.invoke()
        }.start()
    } else {
        callback.invoke()
    }
}

/**
 * Entries are lowercase and include the leading dot.
 */
fun getPhotoExtensions(): Array<String> =
    arrayOf(".jpg", ".png", ".jpeg", ".bmp", ".webp", ".heic", ".heif")

fun getRawExtensions(): Array<String> =
    arrayOf(".dng", ".orf", ".nef", ".arw", ".rw2", ".cr2", ".cr3")

fun getVideoExtensions(): Array<String> =
    arrayOf(".mp4", ".mkv", ".webm", ".avi", ".3gp", ".mov", ".m4v", ".3gpp", ".3g2", ".f4v")

/**
 * API level 24 is Android 7.0.
 */
fun isNougatPlus(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

/** The vault's thread helpers and folder lists, as the screens call them. */
object MediaTypes {
    /** Runs the work on a new thread when called on the main thread, else at once. */
    @JvmStatic
    fun runOffMainThread(callback: () -> Unit) = processCallback(callback)

    @JvmStatic
    fun runInBackground(callback: () -> Unit) = processCallback(callback)

    @JvmStatic
    fun isNougatPlus(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    /** Folders the device-folder picker never lists. */
    @JvmField
    val hiddenFolders: ArrayList<String> = arrayListOf("/Android/data", "/Android/obb")
}
