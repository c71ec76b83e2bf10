/*
 * Throwable is caught around the admin removal, so even a missing service or a SecurityException
 * is only logged, and the delayed refresh is scheduled anyway.
 */
package app.uninstall

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zennolix.common.receiver.DeviceManagerReceiver
import gallery.hidepictures.photovault.lockgallery.zl.activities.UninstallProtectionActivity

/**
 * Turns uninstall protection off: the app stops being a device admin, and the page shows the state
 * the system reports half a second later.
 */
class DeactivateConfirmListener(private val activity: UninstallProtectionActivity) : () -> Unit {
    override fun invoke() {
        try {
            val manager = activity.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            manager.removeActiveAdmin(ComponentName(activity, DeviceManagerReceiver::class.java))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // The handler is tied to the main looper, so the refresh runs on the UI thread wherever
        // invoke() was called from; an activity that is already finishing is skipped.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!activity.isFinishing) activity.refreshStatus(activity, false)
        }, 500)
    }
}
