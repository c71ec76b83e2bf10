/*
 * Can be called from any thread, because the chooser and the error toast are both posted with
 * runOnUiThread. An empty path, or a file that no longer exists, returns without any message.
 * getUriForFile throws when the file lies outside the provider's configured paths; that lands in
 * the catch and shows the no-app toast.
 */
package app.toast

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import app.media.ToastUtils
import selravex.applockfinger.fingerprintapplock.R
import java.io.File

/**
 * "Open with": offers the file to the apps that view its type, as a content URI of the
 * FileProvider [authority] (read access granted with [grantUri]); without a type every app that
 * views files is offered. [needFindFile] is not read.
 */
class OpenWithTask(
    private val activity: Activity,
    private val path: String,
    private val authority: String,
    private val title: String,
    private val mimeType: String,
    private val needFindFile: HashMap<String, Boolean>,
    private val grantUri: Boolean
) : () -> Unit {
    override fun invoke() {
        val file = File(path)
        if (path.isEmpty() || !file.exists()) return
        try {
            val uri = FileProvider.getUriForFile(activity, authority, file)
            val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType.ifEmpty { "*/*" })
            if (grantUri) intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The chooser always appears, even when only one app matches, with title as its
            // heading.
            activity.runOnUiThread { activity.startActivity(Intent.createChooser(intent, title)) }
        } catch (e: Exception) {
            activity.runOnUiThread { ToastUtils.showToast(activity, R.string.no_app_found) }
        }
    }
}
