/*
 * Shows a bottom sheet with a confirm and a close button; each dismisses the sheet and then tells
 * the optional VersionDialogListener which one was tapped.
 */
package app.dialog.security;

import android.app.Activity;
import android.view.View;

import app.dialog.confirm.BaseBottomSheetDialog;

import selravex.applockfinger.fingerprintapplock.R;

public class PlayStoreVersionDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    public VersionDialogListener listener = null;

    public PlayStoreVersionDialog(Activity activity, VersionDialogListener listener) {
        super(activity, R.style.BottomSheetDialog);
        this.listener = listener;
        findViewById(R.id.confirm_button).setOnClickListener(this);
        findViewById(R.id.dialog_close).setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_play_store_version_lower;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.confirm_button) {
            // Dismissal comes before the callback in both branches, so the listener always runs
            // with the sheet already closed; a null listener just closes it.
            dismiss();
            if (listener != null)
                listener.onConfirm();
        } else if (id == R.id.dialog_close) {
            dismiss();
            if (listener != null)
                listener.onCancel();
        }
    }

    public interface VersionDialogListener {
        void onConfirm();

        void onCancel();
    }
}
