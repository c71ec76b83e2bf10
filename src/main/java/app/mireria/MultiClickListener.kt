/*
 * Handles two toolbar clicks, chosen by kind. Kind 6 opens the vault's album list as a picker for
 * the viewer's current file. Every other kind behaves like the back key on the held activity. Kind
 * 6 needs a ViewPagerActivity, or the cast fails.
 */
package app.mireria

import android.app.Activity
import android.content.Intent
import android.view.View
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity
import gallery.hidepictures.photovault.lockgallery.zl.activities.PrivateFolderActivity

/** The toolbar's back arrow: leaves the screen as the back key does. */
class MultiClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 6) {
            // The viewer's Move to: the vault's album list as a picker; the album picked comes back as result 8888.
            val viewer = activity as ViewPagerActivity
            val intent = Intent(viewer, PrivateFolderActivity::class.java)
            intent.putExtra("isPickerMode", true)
            // With no current medium, -1 is sent as sourceFolderId.
            intent.putExtra("sourceFolderId", viewer.getCurrentMedium()?.folderId ?: -1L)
            viewer.startActivityForResult(intent, 8888)
            return
        }
        activity.onBackPressed()
    }
}
