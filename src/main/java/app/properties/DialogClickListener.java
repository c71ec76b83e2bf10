/*
 * Click handler for a ConfirmDialog button. It dismisses the dialog first and then runs the
 * dialog's callback, so the callback sees the dialog already closed.
 */
package app.properties;

import android.content.DialogInterface;

import app.dialog.delete.ConfirmDialog;
import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final ConfirmDialog confirmDialog;

    public DialogClickListener(ConfirmDialog confirmDialog) {
        this.confirmDialog = confirmDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ConfirmDialog dialog = this.confirmDialog;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.dialog.dismiss();
        dialog.callback.invoke();
    }
}
