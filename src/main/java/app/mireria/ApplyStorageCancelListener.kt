/*
 * Used as a dialog's cancel listener: whenever that dialog is cancelled, it finishes the
 * JunkScanActivity it was built with.
 */
package app.mireria

import android.content.DialogInterface
import applock.lockapps.fingerprint.password.locker.activity.JunkScanActivity

/** Cancelling the storage explanation leaves the scan screen. */
class ApplyStorageCancelListener(private val activity: JunkScanActivity) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        activity.finish()
    }
}
