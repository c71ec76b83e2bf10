/*
 * Handles the answer to the viewer's delete message dialog. Confirm calls deleteCurrentFile, and
 * cancel calls moveToFolder with -1, an empty name and true and then posts an event through
 * WidgetUtils. Each of these sends its own analytics event first, and dismissing does nothing.
 */
package app.dialog

import cylalin.appcompat.widget.WidgetUtils
import app.analytics.AnalyticsSender
import app.dialog.confirm.MessageDialog
import app.directory.DatabaseManager
import org.greenrobot.eventbus.EventBus
import gallery.hidepictures.photovault.lockgallery.ss.activities.ViewPagerActivity

class DeleteDialogListener(val activity: ViewPagerActivity) : MessageDialog.ResultListener {
    override fun onConfirmClick() {
        // Stores false under the temporary skip-confirmation key before deleting.
        DatabaseManager.getInstance(activity).putBoolean("temp_skip_delete_confirmation", false)
        AnalyticsSender.sendGaEvent(activity,"detail_delete_click","")
        activity.deleteCurrentFile()
    }
    override fun onCancelClick() {
        AnalyticsSender.sendGaEvent(activity,"detail_torecycle_click","")
        activity.moveToFolder(-1L, "", true)
        WidgetUtils.postEvent(EventBus.getDefault())
    }
    override fun onDismiss() {}
}
