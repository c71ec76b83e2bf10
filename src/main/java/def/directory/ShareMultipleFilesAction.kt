/*
 * Builds one ACTION_SEND_MULTIPLE intent for several vault files and opens the chooser on the UI
 * thread, whatever thread invoke runs on. The read-uri flag lets the receiving app open the
 * ShareProvider uris.
 */
package def.directory

import android.app.Activity
import android.content.Intent
import android.net.Uri
import def.model.Pair2
import gallery.hidepictures.photovault.lockgallery.zl.ShareProvider
import selravex.applockfinger.fingerprintapplock.R
import java.io.File

/**
 * Shares several vault files through ShareProvider. The type is the common one ("image/..." or
 * "video/...") or any; onReady (the progress dialog's close) runs before the chooser opens.
 */
class ShareMultipleFilesAction(
    private val files: ArrayList<Pair2>,
    private val activity: Activity,
    private val onReady: () -> Any?
) : () -> Unit {
    override fun invoke() {
        val uris = ArrayList<Uri>()
        for (file in files) uris.add(ShareProvider.createShareUri(File(file.first), File(file.first).name))
        val kinds = files.map { it.second.substringBefore('/') }.toSet()
        val send = Intent(Intent.ACTION_SEND_MULTIPLE)
            .setType(if (kinds.size == 1 && kinds.first().isNotEmpty()) kinds.first() + "/*" else "*/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.runOnUiThread {
            onReady()
            activity.startActivity(Intent.createChooser(send, activity.getString(R.string.vault_share)))
        }
    }
}
