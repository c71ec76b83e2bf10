/*
 * Bottom sheet that wires its two buttons in the constructor. On either click it dismisses itself,
 * then tells the DialogCallback which button was pressed. The callback may stay null, in which
 * case the dialog just closes.
 */
package def.guide;

import android.app.Activity;
import android.view.View;

import app.dialog.confirm.BaseBottomSheetDialog;
import selravex.applockfinger.fingerprintapplock.R;

/** Shows how to turn on all-files access in the system settings; the listener opens them. */
public class FileAccessGuideDialog extends BaseBottomSheetDialog implements View.OnClickListener {
    public DialogCallback listener;

    public FileAccessGuideDialog(Activity activity) {
        super(activity, R.style.BottomSheetDialog);
        // The views must already exist at this point; their ids come from the layout named by
        // getLayoutResId.
        findViewById(R.id.guide_go_settings).setOnClickListener(this);
        findViewById(R.id.guide_close).setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_file_access_guide;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_go_settings) {
            // Ids other than the two wired buttons fall through both branches and leave the dialog
            // open.
            dismiss();
            if (listener != null) listener.onBottomClick();
        } else if (v.getId() == R.id.guide_close) {
            dismiss();
            if (listener != null) listener.onCloseClick();
        }
    }
}
