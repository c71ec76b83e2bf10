/*
 * Wraps one private SharedPreferences file named "Prefs" with typed getters and setters for
 * display settings, sort order and storage locations. Reads fall back to a given or resource
 * default, and the generic getters also return that default when reading throws. Writers apply
 * changes asynchronously and swallow any exception. The SD card path is detected once from
 * environment variables, app storage directories and the /storage folder, then cached under
 * "sd_card_path_2" so later calls only read it back.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import android.text.TextUtils
import def.toast.StorageUtils
import selravex.applockfinger.fingerprintapplock.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.HashSet
import java.util.Locale
import java.util.regex.Pattern

open class AppPreferences(val context: Context) {

    /**
     * Catching Exception also covers a key stored with another type, such as an Int, which would
     * throw ClassCastException; the default is returned instead.
     */
    fun getBoolean(key: String, defValue: Boolean): Boolean =
        try {
            prefs.getBoolean(key, defValue)
        } catch (e: Exception) {
            defValue
        }


    fun getDateFormat(): String {
        val formats = android.text.format.DateFormat.getDateFormat(context) as SimpleDateFormat


        // Lowercasing and removing spaces normalizes the locale pattern, so "MM/dd/y" becomes
        // "mm/dd/y" and maps to "MM/dd/yyyy"; any unmatched pattern falls back to "dd.MM.yyyy".
        val basePatternDate = formats.toLocalizedPattern().lowercase(Locale.getDefault()).replace(" ", "")
        val f1: String = when (basePatternDate) {
            "y-mm-dd" -> "yyyy-MM-dd"
            "dd/mm/y" -> "dd/MM/yyyy"
            "mm/dd/y" -> "MM/dd/yyyy"
            else -> "dd.MM.yyyy"
        }

        // A stored "date_format" value takes precedence over the locale-derived default.
        var hasDate = prefs.getString("date_format", f1)!!

        return hasDate
    }

    fun putString2(key:String, value: String) {
        try {
            prefs.edit().putString(key, value).apply()
        } catch (ignored: Exception) {
        }
    }

    fun getString(key: String, defValue: String): String =
        try {
            prefs.getString(key, defValue) ?: defValue
        } catch (e: Exception) {
            defValue
        }

    fun getTextColor(): Int =
        prefs.getInt("text_color", context.resources.getColor(R.color.default_text_color))

    fun putStringSet2(key: String, value: Set<String>) {
        try {
            prefs.edit().putStringSet(key, value).apply()
        } catch (ignored: Exception) {
        }
    }


    fun getOtgPartition(): String =
        prefs.getString("otg_partition_2", "")!!

    fun putInt2(key: String, value: Int) {
        try {
            prefs.edit().putInt(key, value).apply()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Open so a subclass can intercept boolean writes, while putBoolean2 always writes directly.
     */
    open fun putBoolean(key: String, value: Boolean) = putBoolean2(key, value)

    fun putBoolean2(key: String, value: Boolean) {
        try {
            prefs.edit().putBoolean(key, value).apply()
        } catch (ignored: Exception) {
        }
    }

    fun getSdCardPath(): String {
        var sdCardPath = ""
        // Detection runs only while the key is absent; once stored, even as an empty string, the
        // cached value is returned unchanged.
        if (!prefs.contains("sd_card_path_2")) {
            val paths = HashSet<String>()
            System.getenv("EXTERNAL_STORAGE")
            val rawSd = System.getenv("SECONDARY_STORAGE") ?: ""
            val emulSdPath = System.getenv("EMULATED_STORAGE_TARGET")
            if (TextUtils.isEmpty(emulSdPath)) {
                val addPath = context.getExternalFilesDirs(null).toList().filterNotNull().map { it.absolutePath }
                for (path in addPath) {
                    // Each app files directory is cut at "Android/data", so
                    // "/storage/emulated/0/Android/data/pkg/files" yields "/storage/emulated/0/".
                    paths.add(path.substring(0, path.indexOf("Android/data")))
                }
            } else {
                // Only a numeric last segment is kept, so "/storage/emulated/0" gives "0" and the
                // added path becomes the emulated target plus "/0".
                val folders = Pattern.compile("/").split(Environment.getExternalStorageDirectory().absolutePath)
                val basePath = folders[folders.size-1]
                val dirName = if (try { basePath.toInt(); true } catch (e : NumberFormatException) { false }) {
                    basePath
                } else {
                    ""
                }

                if (TextUtils.isEmpty(dirName))
                    paths.add(emulSdPath!!)
                else
                    paths.add(emulSdPath + File.separator + dirName)
            }

            if (rawSd.isNotEmpty()) {
                // SECONDARY_STORAGE may list several volumes joined by the path separator, and
                // each one becomes a candidate.
                paths.addAll(rawSd.split(File.pathSeparator.toRegex()).dropLastWhile { it.isEmpty() })
            }

            // Trailing slashes are removed first so the equality and prefix checks compare like
            // forms; internal storage, emulated user 0 and anything under the OTG partition are
            // then dropped.
            val directories = paths.map { it.trimEnd('/') }
            val filter = directories.filter {
                it != StorageUtils.getInternalStoragePath(context)
                        && !it.startsWith("/storage/emulated/0", true)
                        && !(getOtgPartition().isNotEmpty() && it.startsWith(getOtgPartition()))
            }

            // Prefers a volume-ID path such as "/storage/ABCD-1234", then any path not in
            // ignoredPaths compared in lowercase, otherwise an empty string.
            sdCardPath = filter.firstOrNull { it.matches("^/storage/[A-Za-z0-9]{4}-[A-Za-z0-9]{4}$".toRegex()) }
                ?: filter.firstOrNull { !StorageUtils.ignoredPaths.contains(it.lowercase(Locale.getDefault())) }
                        ?: ""

            // /storage/sdcard1 is returned as found, without being stored
            var useSdCard1 = false
            if (sdCardPath.trimEnd('/').isEmpty()) {
                val afterSD = File("/storage/sdcard1")
                if (afterSD.exists()) {
                    sdCardPath = afterSD.absolutePath
                    useSdCard1 = true
                } else {
                    sdCardPath = filter.lastOrNull() ?: ""
                }
            }

            if (!useSdCard1) {
                if (sdCardPath.isEmpty()) {
                    // Scans /storage for volume-ID folder names; a later match overwrites an
                    // earlier one, so the last listed match wins, and any exception leaves the
                    // path empty.
                    try {
                        val sdCardDirs = File("/storage").listFiles()
                        val sDCardRegex = "^[A-Za-z0-9]{4}-[A-Za-z0-9]{4}$".toRegex()
                        if (sdCardDirs != null) {
                            for (dir in sdCardDirs) {
                                if (sDCardRegex.matches(dir.name))
                                    sdCardPath = "/storage/${dir.name}"
                            }
                        }
                    } catch (e: Exception) {
                    }
                }

                sdCardPath = sdCardPath.trimEnd('/')
                // An empty result is stored as well, which stops detection from running again.
                putString2("sd_card_path_2", sdCardPath)
            }
        }

        // When /storage/sdcard1 was chosen nothing was stored, so the local value is returned as
        // the default.
        return prefs.getString("sd_card_path_2", sdCardPath)!!
    }

    /**
     * The StorageUtils path is used only while the key is absent; once the key exists, "" is the
     * fallback.
     */
    fun getInternalStoragePath(): String =
        prefs.getString("internal_storage_path", if (prefs.contains("internal_storage_path")) "" else StorageUtils.getInternalStoragePath(context))!!

    fun getInt(key: String, defValue: Int): Int =
        try {
            prefs.getInt(key, defValue)
        } catch (e: Exception) {
            defValue
        }

    fun getSortOrder(): Int {
        var sort = prefs.getInt("sort_order", context.resources.getInteger(R.integer.default_sorting))
        // If either flag bit 0x4000 or 0x20 is set, the order is replaced with 1026 and saved, so
        // the reset persists.
        if ((sort and 0x4000) != 0 || (sort and 0x20) != 0) {
            sort = 1026
            putInt2("sort_order", sort)
        }

        return sort
    }

    fun isKeepLastModified(): Boolean = getBoolean("keep_last_modified", false)

    fun getOtgRealPath(): String =
        prefs.getString("otg_real_path_2", "")!!

    fun getOtgTreeUri(): String =
        prefs.getString("otg_tree_uri_2", "")!!

    fun getPrimaryColor(): Int = prefs.getInt(
        "primary_color_2",
        context.resources.getColor(R.color.color_primary)
    )

    fun getBackgroundColor(): Int =
        prefs.getInt("background_color", context.resources.getColor(R.color.default_background_color))

    var treeUri: String
        get() = prefs.getString("tree_uri_2", "")!!
        set(value) = putString2("tree_uri_2", value)

    fun isWhatAppFiveFolderShow() = this.getBoolean("whatAppFiveFolderShow", false)
    fun isWhatAppTwoFolderShow() = this.getBoolean("whatAppTwoFolderShow", false)


    fun isShowWhatApp() = this.getBoolean("isShowWhatApp", false)
    fun isRecoveryPrivate() = this.getBoolean("isRecoveryPrivate", true)


    /**
     * No earlier property initializer reads this field, so declaring it last does not leave it
     * unset while the object is being constructed.
     */
    val prefs: SharedPreferences =
        context.getSharedPreferences("Prefs", Context.MODE_PRIVATE)
}
