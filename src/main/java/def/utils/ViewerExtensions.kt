/*
 * Context and Cursor extensions used by the viewer: preferences read through DialogHost, image
 * bounds, MIME lookup, storage permission checks and toasts. None of them keep state, and getPrefs
 * and getTimeFormat build a new DialogHost on each call.
 */
package def.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.ContextCompat
import def.settings.DialogHost

/** The user's time format ("HH:mm" or "hh:mm a"). */
fun Context.getTimeFormat(): String =
    if (DialogHost(this).getBoolean("use_24_hour_format", true)) "HH:mm" else "hh:mm a"

/**
 * A missing column throws IllegalArgumentException, while a null value becomes an empty string.
 */
fun Cursor.getCursorString(column: String): String = getString(getColumnIndexOrThrow(column)) ?: ""

/** The image's width and height read from its header, or null when it can't be read. */
fun Context.getImageSize(path: String): Point? {
    val options = BitmapFactory.Options()
    // Only the header is decoded, so no bitmap is allocated. A missing or unreadable file leaves
    // the out sizes non-positive, which gives null.
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(path, options)
    return if (options.outWidth > 0 && options.outHeight > 0) Point(options.outWidth, options.outHeight) else null
}

fun Context.getPrefs(): DialogHost = DialogHost(this)

/** The MIME type of the file: from its name, else from the content resolver, else "". */
fun Context.getUriMimeType(path: String, uri: Uri): String {
    // The extension comes from the path string: photo.JPG yields jpg and then image/jpeg. A
    // missing or unknown extension falls through to the content resolver.
    val ext = MimeTypeMap.getFileExtensionFromUrl(path).lowercase()
    val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
    if (!type.isNullOrEmpty()) return type
    return try {
        contentResolver.getType(uri) ?: ""
    } catch (e: Exception) {
        ""
    }
}

/** Storage access (1 read, 2 write): all-files access from Android 11 on, the grants before. */
fun Context.hasStoragePermission(code: Int): Boolean {
    // From Android 11 only all-files access counts, and the code is ignored. Below that, code 2
    // checks the write grant and any other code checks the read grant.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return Environment.isExternalStorageManager()
    val permission = if (code == 2) Manifest.permission.WRITE_EXTERNAL_STORAGE else Manifest.permission.READ_EXTERNAL_STORAGE
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}

fun Context.showExceptionToast(e: Exception) {
    // The toast shows the exception's toString, which is its class name and message, for the long
    // duration.
    Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show()
}

fun Context.showToastResource(resId: Int) {
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
}
