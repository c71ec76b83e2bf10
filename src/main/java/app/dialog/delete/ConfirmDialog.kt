/*
 * Builds a confirmation dialog from an inflated custom layout: the message, an optional warning,
 * OK and cancel buttons in the layout, plus optional builder buttons. OK clicks go through
 * listeners handed this instance, which exposes callback; cancel goes through a listener given the
 * dialog. The finished AlertDialog is stored in dialog at the end of init, after setupDialogStuff
 * receives it with a resize callback.
 */
package app.dialog.delete

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.ScreenHelper
import def.extensions.setupDialogStuff
import app.ui.screens.BackClickListener
import app.photo.AddClickListener
import app.properties.DialogClickListener
import gallery.hidepictures.photovault.lockgallery.lib.mm.views.MyTextView
import selravex.applockfinger.fingerprintapplock.R

/**
 * Java callers pass defaults as a bitmask to the nine-argument constructor: 4 resets warning, 8
 * okText, 16 okBackground, 32 cancelText and 64 hideButtons. For example, defaults = 12 keeps the
 * given message, clears warning and uses R.string.yes. The viewer's constructor shifts its
 * arguments, so its title lands in message and its message in warning.
 */
class ConfirmDialog(
    activity: Activity,
    message: String,
    warning: String = "",
    okText: Int = R.string.yes,
    okBackground: Int = R.drawable.bg_btn_ok,
    cancelText: Int = R.string.no,
    hideButtons: Boolean = false,
    val onConfirm: () -> Unit
) {
    /**
     * Inflated with no parent, so the root's layout params only take effect once the dialog hosts
     * the view.
     */
    val view: View = activity.layoutInflater.inflate(R.layout.private_dialog_layout, null)
    /**
     * Assigned only as the last step of init, so it is still unset while the listeners and
     * setupDialogStuff are wired up.
     */
    @JvmField var dialog: AlertDialog

    /** The action OK runs (DialogClickListener reads it). */
    @JvmField val callback: () -> Unit = onConfirm

    /** The form Java callers use: each set bit of defaults leaves that parameter (by position) at its default. */
    constructor(
        activity: Activity, message: String, warning: String, okText: Int, okBackground: Int, cancelText: Int,
        hideButtons: Boolean, onConfirm: () -> Unit, defaults: Int
    ) : this(
        activity, message, if (defaults and 4 != 0) "" else warning, if (defaults and 8 != 0) R.string.yes else okText,
        if (defaults and 16 != 0) R.drawable.bg_btn_ok else okBackground, if (defaults and 32 != 0) R.string.no else cancelText,
        if (defaults and 64 != 0) false else hideButtons, onConfirm
    )

    /** The viewer's form: a title and a message, OK and cancel texts; config (the viewer's settings) is not read. */
    constructor(
        activity: Activity, title: String, message: String, okText: Int, negativeTextId: Int,
        config: def.settings.DialogHost?, callback: () -> Unit
    ) : this(activity, title, message, okText, R.drawable.bg_btn_ok, negativeTextId, false, callback)

    init {
        view.findViewById<MyTextView>(R.id.delete_remember_title).text = message
        // An empty or null warning leaves the warning row at its layout visibility.
        if (!TextUtils.isEmpty(warning)) {
            view.findViewById<TextView>(R.id.delete_warning).text = warning
            view.findViewById<TextView>(R.id.delete_warning).visibility = View.VISIBLE
        }

        val builder = AlertDialog.Builder(activity, R.style.PrivateAlertStyle)
        // Builder buttons are added only when hideButtons is false; the layout's own buttons below
        // are set up in every case.
        if (!hideButtons) {
            builder.setPositiveButton(okText, DialogClickListener(this))
            builder.setNegativeButton(cancelText, null)
        }
        view.findViewById<AppCompatTextView>(R.id.btn_ok).setText(okText)
        view.findViewById<AppCompatTextView>(R.id.btn_ok).setBackgroundResource(okBackground)
        view.findViewById<AppCompatTextView>(R.id.btn_cancel).setText(cancelText)
        // This local shadows the field; BackClickListener receives this instance before the field
        // is assigned.
        val dialog = builder.create()


        view.findViewById<AppCompatTextView>(R.id.btn_ok).setOnClickListener(AddClickListener(this, 4))
        view.findViewById<AppCompatTextView>(R.id.btn_cancel).setOnClickListener(BackClickListener(dialog, 2))


        activity.setupDialogStuff(view, dialog, callback = {
            ScreenHelper.getInstance().resizeDialog(dialog.context, dialog, false)
        })
        this.dialog = dialog
    }

}
