/*
 * Handles the storage permission result. A grant starts the scan. A denial stores whether it is
 * permanent, then either closes the screen or, for a permanent denial, shows the all-files dialog
 * when isAtLeastR is true and the storage explanation dialog otherwise.
 */
package app.mireria

import applock.lockapps.fingerprint.password.locker.activity.JunkScanActivity
import def.os.AndroidVersion
import app.permissions.PermissionSettings
import app.dialog.security.ApplyStorageDialog
import app.analytics.LockSharedPrefs as AppPrefs
import def.util.Logger

class StoragePermissionResultHandler(args: JunkScanActivity) : (Boolean) -> Unit {
    @JvmField
    val args: JunkScanActivity

    init {
        this.args = args
    }

    override fun invoke(granted: Boolean) {
        if (granted) {
            args.startScan()
        } else {
            val rejected = PermissionSettings.isPermanentlyDenied(args)
            // Written only on denial, so a later grant leaves the last stored value in place.
            AppPrefs.getInstance().putBoolean(args, "is_reject_permission", rejected)
            if (rejected) {
                if (AndroidVersion.isAtLeastR()) {
                    args.showAllFilesAccessDialog()
                } else {
                    // Explains why storage access is needed, created once and reused.
                    Logger.log("showWhyApplyStorageDialog")
                    if (args.applyStorageDialog == null) {
                        val dialog = ApplyStorageDialog(args)
                        args.applyStorageDialog = dialog
                        dialog.listener = StoragePermissionDialogCallback(args)
                        dialog.setOnCancelListener(ApplyStorageCancelListener(args))
                    }
                    val dialog = args.applyStorageDialog
                    if (dialog != null) {
                        dialog.show()
                    }
                }
            } else {
                // A denial that can still be asked again closes the screen without showing any
                // dialog.
                args.finish()
            }
        }
    }
}
