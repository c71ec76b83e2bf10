/*
 * Turns file paths into URIs that other apps can open, and retries a share or view intent with a
 * looser MIME type.
 */
package def.uris

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** Content URIs for files the viewer hands to other apps. */
object UriHelper {
    /** A content URI through the app's FileProvider (authority), or the URI as given. */
    @JvmStatic
    fun getUriForPath(context: Context, path: String, authority: String): Uri? {
        val parsed = Uri.parse(path)
        // Content URIs pass through untouched; anything else is treated as a file path.
        if (parsed.scheme == "content") return parsed
        val file = File(path)
        return try {
            FileProvider.getUriForFile(context, authority, file)
        } catch (e: IllegalArgumentException) {
            Uri.fromFile(file)
        }
    }

    /** Retries with the generic type of the same kind; false when no app takes it either. */
    @JvmStatic
    fun tryGenericMimeType(context: Context, intent: Intent, mimeType: String, uri: Uri): Boolean {
        val generic = if (mimeType.contains('/')) mimeType.substringBefore('/') + "/*" else "*/*"
        intent.setDataAndType(uri, generic)
        // Nothing starts when no activity resolves, but the intent keeps the generic type either
        // way.
        if (intent.resolveActivity(context.packageManager) == null) return false
        context.startActivity(intent)
        return true
    }
}
