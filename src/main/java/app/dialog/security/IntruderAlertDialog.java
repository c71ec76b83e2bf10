/*
 * Bottom-sheet alert on the home screen for the newest intruder capture. The constructor fills
 * every view from one record: a Glide-loaded preview photo, the number of unchecked records, and
 * the locked app's icon, name and capture date. It then wires both buttons to onClick. Close only
 * dismisses. Confirm dismisses, turns off the stored show-intruder-alert setting and opens the
 * intruder-selfie screen through the listener's home activity. show displays the sheet only while
 * the owner activity is alive.
 */
package app.dialog.security;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.dialog.confirm.BaseBottomSheetDialog;
import app.analytics.AnalyticsSender;
import app.analytics.LocaleHelper;
import app.analytics.LockConfig;
import def.model.AppLockRecord;
import app.util2.ImageUtils;

import selravex.applockfinger.fingerprintapplock.R;

public class IntruderAlertDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    public IntruderAlertListener listener;

    public IntruderAlertDialog(Context context, AppLockRecord record, int newRecordCount) {
        super(context, R.style.BottomSheetDialog);
        // The context must be a HomeActivity, or this cast throws. The owner is kept so show can
        // check whether it is finishing.
        setOwnerActivity((HomeActivity) context);
        findViewById(R.id.preview_layout).setClipToOutline(true);
        try {
            // A failure in starting the image load is caught and printed, so the dialog still
            // builds without a preview.
            Glide.with(context).load(record.filePath).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into((ImageView) findViewById(R.id.preview_image));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.unchecked_count)).setText(String.valueOf(newRecordCount));
        // In right-to-left layouts the count badge gets a mirrored background drawable.
        if (LocaleHelper.isRtlLayout(context)) {
            findViewById(R.id.unchecked_count).setBackgroundResource(R.drawable.shape_lock_selected_flag_rtl);
        }
        try {
            // If the package can't be found, the lookup throws and the generic intruder icon is
            // shown instead.
            Drawable appIcon = context.getPackageManager().getApplicationIcon(record.packageName);
            ((ImageView) findViewById(R.id.intruder_app_icon)).setImageDrawable(appIcon);
        } catch (Exception e) {
            ((ImageView) findViewById(R.id.intruder_app_icon)).setImageResource(R.drawable.ic_intruder);
        }
        ((TextView) findViewById(R.id.intruder_app_name)).setText(record.appName);
        ((TextView) findViewById(R.id.intruder_app_time)).setText(ImageUtils.formatDateDmy(record.time));

        findViewById(R.id.confirm_button).setOnClickListener(this);
        findViewById(R.id.dialog_close).setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_intruder_alert;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.dialog_close) {
            dismiss();
        } else if (viewId == R.id.confirm_button) {
            dismiss();
            AnalyticsSender.sendGaEvent(getContext(), "home_inselfie_check", "");
            if (listener != null) {
                // The listener must be a HomeIntruderAlertListener. Its home activity supplies
                // both the config context and the screen to open.
                HomeIntruderAlertListener alertListener = (HomeIntruderAlertListener) listener;
                // Turns the show-alert setting off before navigating. The selfie screen is then
                // opened with both flags false.
                LockConfig.getInstance(alertListener.homeActivity).setShowIntruderAlert(alertListener.homeActivity, false);
                HomeActivity activity = alertListener.homeActivity;
                activity.openIntruderSelfie(activity, false, false);
            }
        }
    }

    @Override
    public void show() {
        Activity ownerActivity = getOwnerActivity();
        // Showing a dialog on a finishing activity fails in Android, so both the display and the
        // reminder event are skipped unless the owner is alive.
        if (ownerActivity != null && !ownerActivity.isFinishing()) {
            super.show();
            AnalyticsSender.sendGaEvent(getContext(), "home_inselfie_remind", "");
        }
    }

    public interface IntruderAlertListener {
    }
}
