/*
 * Bottom-sheet prompt for storage access that passes the user's choice to an optional listener.
 * Confirm logs a tracking event and calls onConfirm but leaves the sheet open. Close dismisses
 * first and then calls onCancel. Showing the sheet logs a separate show event.
 */
package app.dialog.security;

import android.app.Activity;
import android.view.View;

import app.dialog.confirm.BaseBottomSheetDialog;
import app.lock.support.DialogThemer;

import selravex.applockfinger.fingerprintapplock.R;

public class ApplyStorageDialog extends BaseBottomSheetDialog implements View.OnClickListener {
    /**
     * Public and set after construction. It may stay null, in which case taps only log or dismiss.
     */
    public ApplyStorageListener listener;

    public ApplyStorageDialog(Activity activity) {
        super(activity, R.style.BottomSheetDialog);
        findViewById(R.id.confirm_button).setOnClickListener(this);
        findViewById(R.id.dialog_close).setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_apply_storage;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Confirm does not dismiss, so the sheet stays open unless the listener closes it.
        if (viewId == R.id.confirm_button) {
            DialogThemer.logEvent("clean_storage_pms", "storage2_set");
            if (listener != null) {
                listener.onConfirm();
            }
        } else if (viewId == R.id.dialog_close) {
            // Dismisses before notifying, so the listener runs with the sheet already closing.
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        DialogThemer.logEvent("clean_storage_pms", "storage2_show");
    }


    public interface ApplyStorageListener {
        void onConfirm();

        void onCancel();
    }
}
