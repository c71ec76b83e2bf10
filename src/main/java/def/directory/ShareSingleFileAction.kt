/*
 * Wraps one path in a ShareProvider uri, builds an ACTION_SEND intent that grants the receiver
 * read access, and opens the chooser on the UI thread.
 */
package def.directory

import android.app.Activity
import android.content.Intent
import gallery.hidepictures.photovault.lockgallery.zl.ShareProvider
import selravex.applockfinger.fingerprintapplock.R
import java.io.File

/** Shares one vault file through ShareProvider; the chooser opens on the main thread. */
class ShareSingleFileAction(
    private val path: String,
    private val mimeType: String?,
    private val activity: Activity
) : () -> Unit {
    override fun invoke() {
        val file = File(path)
        val uri = ShareProvider.createShareUri(file, file.name)
        val send = Intent(Intent.ACTION_SEND)
            .setType(if (mimeType.isNullOrEmpty()) "*/*" else mimeType)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.runOnUiThread {
            activity.startActivity(Intent.createChooser(send, activity.getString(R.string.vault_share)))
        }
    }
}
