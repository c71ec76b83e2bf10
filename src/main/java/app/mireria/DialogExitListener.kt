/*
 * Handles the clean-exit bottom sheet's buttons. The top button only logs a cancel event, and the
 * bottom one logs a confirm event and finishes the activity; close and tip do nothing.
 */
package app.mireria

import applock.lockapps.fingerprint.password.locker.activity.MireRiaActivity
import app.dialog.confirm.BaseBottomSheetDialog
import app.lock.support.DialogThemer as EventLogger

class DialogExitListener(
    private val activity: MireRiaActivity
) : BaseBottomSheetDialog.DialogCallback {

    override fun onTopClick() {
        EventLogger.logEvent("clean", "clean_exit_cancel", "clean")
    }

    override fun onBottomClick() {
        EventLogger.logEvent("clean", "clean_exit_ok", "clean")
        activity.finish()
    }

    override fun onCloseClick() {
    }

    override fun onTipClick() {
    }

}
