/*
 * Wraps the file in a content URI from the app's FileProvider and offers it to apps that handle
 * ACTION_ATTACH_DATA, through a chooser started on the UI thread.
 */
package def.actions

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import selravex.applockfinger.fingerprintapplock.R
import java.io.File

/** "Set as" (wallpaper, contact photo ...) for one file, offered through the app's FileProvider. */
class SetAsAction(
    private val activity: Activity,
    private val path: String,
    private val authority: String,
    private val mimeType: String?
) : () -> Unit {
    override fun invoke() {
        // getUriForFile throws IllegalArgumentException when the path is outside the folders
        // configured for that authority.
        val uri = FileProvider.getUriForFile(activity, authority, File(path))
        val intent = Intent(Intent.ACTION_ATTACH_DATA)
            .setDataAndType(uri, if (mimeType.isNullOrEmpty()) "image/*" else mimeType)
            .putExtra("mimeType", mimeType)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // invoke may run off the main thread, so the chooser is started on the UI thread.
        activity.runOnUiThread {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.vault_set_as)))
        }
    }
}
