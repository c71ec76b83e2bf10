/*
 * A dialog button listener whose click only dismisses its dialog.
 */
package def.clicks;

import android.content.DialogInterface;

/** Dialog button that only closes the dialog. */
public class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
