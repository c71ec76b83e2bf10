/*
 * Handles the exit-confirmation bottom sheet of the junk scan screen. The top and bottom buttons
 * both log an event that records whether the scan had finished, and only the bottom button closes
 * the activity.
 */
package app.mireria

import applock.lockapps.fingerprint.password.locker.activity.JunkScanActivity
import app.dialog.confirm.BaseBottomSheetDialog
import app.lock.support.DialogThemer

class CleanDialogCallback(activity: JunkScanActivity) :
    BaseBottomSheetDialog.DialogCallback {
    @JvmField
    val activity: JunkScanActivity

    init {
        this.activity = activity
    }

    override fun onTopClick() {
        DialogThemer.trackEvent("clean", "clean_exit_cancel", if (activity.isScanFinished) "finish" else "scan")
    }

    override fun onBottomClick() {
        DialogThemer.trackEvent("clean", "clean_exit_ok", if (activity.isScanFinished) "finish" else "scan")
        activity.finish()
    }

    override fun onCloseClick() {
    }

    override fun onTipClick() {
    }
}
