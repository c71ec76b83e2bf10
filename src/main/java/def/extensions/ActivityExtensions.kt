/*
 * Dialog and path helpers written as Activity and String extensions.
 */
package def.extensions

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import java.io.File
import java.util.Locale

/** Puts the view into the dialog and shows it (unless the activity is going away), then calls back. */
fun Activity.setupDialogStuff(view: View, dialog: AlertDialog, titleId: Int = 0, callback: (() -> Unit)? = null) {
    // When the activity is going away, the callback is skipped too.
    if (isDestroyed || isFinishing) return
    if (titleId != 0) dialog.setTitle(titleId)
    dialog.setView(view)
    dialog.setCanceledOnTouchOutside(true)
    dialog.show()
    callback?.invoke()
}

/** The path without "." and ".." steps and without a trailing slash, in lower case. */
fun String.toCanonicalLowerPath(): String =
    try {
        // canonicalPath also resolves symlinks; if it throws, the path is used as given. Example:
        // /Sdcard/A/../B/ becomes /Sdcard/B, then /sdcard/b.
        File(this).canonicalPath
    } catch (e: Exception) {
        this
    }.trimEnd('/').lowercase(Locale.getDefault())
