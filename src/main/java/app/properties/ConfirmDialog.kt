/*
 * Building an instance shows the dialog at once, because show() ends the builder chain, and the
 * field keeps it so it can be dismissed later. Cancel only closes the dialog; the callback runs
 * from OK alone.
 */
package app.properties

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import selravex.applockfinger.fingerprintapplock.R

/**
 * The write-access prompt for removable storage: it tells the user to pick the drive's root in the
 * system folder chooser (isOtg: a USB drive, else an SD card) and on OK runs the callback, which
 * opens that chooser.
 */
class ConfirmDialog(activity: Activity, isOtg: Boolean, val callback: () -> Unit) {
    val dialog: AlertDialog = AlertDialog.Builder(activity, R.style.MyAlertStyle)
        .setMessage(if (isOtg) R.string.confirm_otg_storage_access_text else R.string.confirm_storage_access_text)
        .setPositiveButton(R.string.action_ok) { _, _ -> callback() }
        .setNegativeButton(R.string.action_cancel, null)
        .show()
}
