/*
 * Used as a no-argument callback that starts the document-tree picker for a result, so the chosen
 * tree returns to the activity's onActivityResult under OPEN_DOCUMENT_TREE_OTG.
 */
package def.toast

import android.app.Activity
import android.content.Intent

/** Opens the system folder chooser so the user grants write access to the drive holding [path]. */
class PermissionCallback(private val activity: Activity, private val path: String) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        // When no app can handle the picker, nothing starts and no result comes back.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivityForResult(intent, OPEN_DOCUMENT_TREE_OTG)
        }
    }

    companion object {
        const val OPEN_DOCUMENT_TREE_OTG = 1001
    }
}
