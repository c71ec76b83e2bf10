/*
 * Shows a non-cancelable progress dialog built from one of two layouts chosen by mode, and lets
 * callers switch it between a success/total counter and a plain text message. The constructor
 * inflates the layout, shows the dialog and sizes it, so updates are meant to come after
 * construction. updateProgress hides the title and fills the counters, while showMessage shows the
 * title text and hides the counters. Dismissal checks the activity's state and the dialog's
 * showing state first, and prints any exception instead of rethrowing it.
 */
package app.properties

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.airbnb.lottie.LottieAnimationView
import app.ui.helpers.ViewHelper
import selravex.applockfinger.fingerprintapplock.R

class ProgressDialogHelper(val activity: Activity, titleRes: Int ,  val mode: Int) {

    var splitView: TextView
    var successCountView: TextView
    var totalCountView: TextView
    var loadingView: LottieAnimationView
    var titleView: TextView
    var dialog: AlertDialog? = null


    init {
        // Mode 1 uses the private-port layout, every other mode the delete layout
        val message = activity.layoutInflater.inflate(
            if (mode != 1) R.layout.dialog_delete_progress
            else
                R.layout.dialog_private_port_progress,
            null
        )


        titleView = message.findViewById<TextView>(R.id.dialog_title)
        titleView.setText(titleRes)
        successCountView = message.findViewById<TextView>(R.id.success_count)

        splitView = message.findViewById<TextView>(R.id.split_view)
        totalCountView = message.findViewById<TextView>(R.id.total_count)

        loadingView = message.findViewById<LottieAnimationView>(R.id.loading_view)
        val builder: AlertDialog = AlertDialog.Builder(activity, R.style.MyLightAlertStyle)
            .create()

        builder.setView(message)
        // Shrinks the animation to 35% of its natural size so it fits the compact dialog.
        loadingView.scale = 0.35f
        builder.requestWindowFeature( Window.FEATURE_NO_TITLE)
        builder.setCanceledOnTouchOutside(false)
        builder.setCancelable(false)
        // The dialog is shown only when the activity is not destroyed, but the width below is
        // still applied and the dialog still stored.
        if (!activity.isDestroyed)
            builder.show()

        // Multiplying before dividing keeps integer precision, so a 1080-pixel-wide screen gives
        // 1080 * 6 / 9 = 720 pixels, two thirds of the width.
        val widthPixels =
            (builder.context!!.resources.displayMetrics.widthPixels * 6) / 9
        ViewHelper.setDialogWidth(builder, widthPixels)

        dialog = builder
    }


    fun updateProgress(success: Int, total: Int) {
        when (mode) {
            // A total of 0 leaves every view untouched, so the dialog keeps showing whatever it
            // had before.
            0 -> if (total != 0) {
                successCountView.text = success.toString()
                splitView.text = "/"
                totalCountView.text = total.toString()
                titleView.visibility = View.GONE
            }
            else -> if (total != 0) {
                successCountView.text = success.toString()
                splitView.text = "/"
                totalCountView.text = total.toString()
                titleView.visibility = View.GONE
            }
        }
    }

    fun showMessage(normalTip: String) {
        // TextUtils.isEmpty is true for an empty string, in which case the title keeps its old
        // text and visibility but the counters below are still hidden.
        if (!TextUtils.isEmpty(normalTip)) {
            titleView.text = normalTip
            titleView.visibility = View.VISIBLE
        }
            successCountView.visibility = View.GONE
            splitView.visibility = View.GONE
            totalCountView.visibility = View.GONE
    }

    fun updateMessage(message: String) = showMessage(message)

    /**
     * A null dialog counts as not showing.
     */
    fun isShowing(): Boolean = dialog?.isShowing == true

    fun dismiss() = dismissDialog()

    fun dismissDialog() {
        when (mode) {
            0 ->  try {
                // Dismissing is skipped while the activity is finishing or destroyed, and also
                // when the dialog is not currently showing.
                if (!activity.isFinishing && !activity.isDestroyed)
                    if (dialog != null && dialog!!.isShowing) {
                        dialog?.dismiss()
                    }
            } catch (e: Exception) {
                // Errors are only printed, so a failed dismiss does not reach the caller.
                e.printStackTrace()
            }
            else ->  try {
                if (!activity.isFinishing && !activity.isDestroyed) if (dialog != null && dialog!!.isShowing) {
                    dialog?.dismiss()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
