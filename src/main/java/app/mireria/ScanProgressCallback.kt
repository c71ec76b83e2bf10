/*
 * Drives the all-files-access prompt. The bottom button marks the request, opens settings with
 * request code 100 and schedules a recheck, while closing the sheet shows the dialog again.
 */
package app.mireria

import applock.lockapps.fingerprint.password.locker.activity.JunkScanActivity
import app.dialog.confirm.BaseBottomSheetDialog
import app.permissions.PermissionSettings

class ScanProgressCallback(activity: JunkScanActivity) : BaseBottomSheetDialog.DialogCallback {
    @JvmField
    val activity: JunkScanActivity

    init {
        this.activity = activity
    }

    override fun onTipClick() {
    }

    override fun onBottomClick() {
        activity.permissionRequested = true
        PermissionSettings.openAllFilesAccessForResult(activity, 100)
        // Check the permission again shortly after the settings screen opens.
        val handler = activity.messageHandler
        // Throws if the handler is null; message 200 is delivered 200 ms later.
        handler!!.sendEmptyMessageDelayed(200, 200L)
    }

    override fun onTopClick() {
    }

    override fun onCloseClick() {
        activity.showAllFilesAccessDialog()
    }
}
