/*
 * Bottom sheet asking for camera access, whose hint text includes the short app name. Confirm and
 * close both go to onClick, which dismisses first and then reports to the optional SelfieListener;
 * confirm clicks and each showing are also logged as analytics events. With isSelfie set, the
 * title icon becomes a camera, and once AppApplication.isInitialized is true the confirm button
 * gets another background.
 */
package app.dialog.confirm;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.AnalyticsSender;
import app.application.AppApplication;

import selravex.applockfinger.fingerprintapplock.R;

public class SelfieDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    public SelfieListener listener;
    public boolean isSelfie;

    public interface SelfieListener {
        void onConfirmClick();

        void onCancel();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_apply_camera;
    }

    public SelfieDialog(Activity activity, boolean isSelfie) {
        super(activity, R.style.BottomSheetDialog);
        this.isSelfie = isSelfie;
        ((TextView)findViewById(R.id.dialog_tip)).setText(activity.getResources().getString(R.string.camera_permission_hint, activity.getString(R.string.app_name_short)));
        // findViewById already works here because the base constructor has installed the inflated
        // layout.
        findViewById(R.id.confirm_button).setOnClickListener(this);
        findViewById(R.id.dialog_close).setOnClickListener(this);
        if (this.isSelfie) {
            ((ImageView) findViewById(R.id.title_icon)).setImageResource(R.drawable.ic_permission_camera);
            if (AppApplication.isInitialized) {
                findViewById(R.id.confirm_button).setBackgroundResource(R.drawable.bg_btn_feedback_ripple);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_button:
                dismiss();
                AnalyticsSender.sendGaEvent(getContext(), "inselfie_dialog_set", "");
                if (listener != null) {
                    listener.onConfirmClick();
                }
                break;
            // Only the close button calls onCancel. A back press or an outside touch dismisses
            // without any listener call, because no cancel listener is set.
            case R.id.dialog_close:
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        AnalyticsSender.sendGaEvent(getContext(), "inselfie_dialog_show", "");
    }
}
