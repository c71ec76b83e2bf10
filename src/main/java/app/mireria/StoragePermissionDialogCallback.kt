/*
 * Answers the storage explanation dialog: confirming opens this app's system settings page, and
 * cancelling closes the scan screen.
 */
package app.mireria

import applock.lockapps.fingerprint.password.locker.activity.JunkScanActivity
import app.permissions.PermissionSettings
import app.dialog.security.ApplyStorageDialog

class StoragePermissionDialogCallback(activity: JunkScanActivity) :
    ApplyStorageDialog.ApplyStorageListener {
    @JvmField
    val activity: JunkScanActivity

    init {
        this.activity = activity
    }

    override fun onConfirm() {
        PermissionSettings.openAppSettings(activity)
    }

    override fun onCancel() {
        activity.finish()
    }
}
