/*
 * Bottom sheet asking for storage access. Confirm logs an event and opens the app's settings
 * screen without dismissing; close dismisses and finishes the activity. Both reach that activity
 * by casting the listener to ActivityHolder, so any listener assigned must also be an
 * ActivityHolder or the click throws ClassCastException.
 */
package app.dialog.confirm;

import android.app.Activity;
import android.view.View;

import app.analytics.AnalyticsSender;
import app.permissions.PermissionSettings;

import selravex.applockfinger.fingerprintapplock.R;

public class StorageDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    /**
     * When this is null, confirm only logs the event and close only dismisses.
     */
    public StorageDialog.StorageListener listener;

    public interface StorageListener {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_apply_storage;
    }

    public StorageDialog(Activity activity) {
        super(activity, R.style.BottomSheetDialog);
        findViewById(R.id.confirm_button).setOnClickListener(this);
        findViewById(R.id.dialog_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The sheet stays open while the settings screen is in front.
            case R.id.confirm_button:
                AnalyticsSender.sendGaEvent(getContext(), "apply_storage_dialog_set", "");
                if (listener != null) {
                    PermissionSettings.openAppSettings(((ActivityHolder)listener).activity);
                }
                break;
            case R.id.dialog_close:
                dismiss();
                if (listener != null) {
                    ((ActivityHolder)listener).activity.finish();
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        AnalyticsSender.sendGaEvent(getContext(), "apply_storage_dialog_show", "");
    }
}
