/*
 * Shared dialog-cancel handler that passes false to the static ActivityBase.resultCallback if one
 * is set. It then clears the callback, so a later cancel cannot invoke it again.
 */
package app.properties;

import android.content.DialogInterface;

import def.base.ActivityBase;
import kotlin.jvm.functions.Function1;

public final class CancelDialogListener implements DialogInterface.OnCancelListener {

    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Function1 function1 = ActivityBase.resultCallback;
        if (function1 != null) {
            function1.invoke(Boolean.FALSE);
        }
        ActivityBase.resultCallback = null;
    }
}
