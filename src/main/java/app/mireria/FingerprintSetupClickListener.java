/*
 * Handles the tap that turns on fingerprint from the home screen. It logs the tap and builds a
 * fresh fingerprint state object. It then opens one of two dialogs, depending on whether
 * FingerprintAvailability reports fingerprint as enabled for that state.
 */
package app.mireria;

import android.view.View;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;

import app.analytics.AnalyticsSender;
import app.analytics.FingerprintAvailability;
import app.dialog.security.FeedbackPromptDialog;
import app.dialog.security.FingerprintSetupDialog;

// 指纹设置直接引导点击回调
public class FingerprintSetupClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public FingerprintSetupClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AnalyticsSender.sendGaEvent(this.activity, "home_fingerprint_turnon", "");
        HomeActivity homeActivity = this.activity;
        // The state is stored on the activity before the check, so the check, the setup dialog and
        // any later code all share the same object.
        homeActivity.nativeAdHolder = FingerprintAvailability.createFingerprintState(homeActivity);
        HomeActivity homeActivity2 = this.activity;
        if (!FingerprintAvailability.isFingerprintEnabled(homeActivity2, homeActivity2.nativeAdHolder)) {
            // When the check fails, a FeedbackPromptDialog is shown instead of the setup dialog.
            // Whichever dialog opens is kept in its own field on the activity.
            this.activity.adPromptDialog = new FeedbackPromptDialog(this.activity);
            this.activity.adPromptDialog.show();
            return;
        }
        HomeActivity homeActivity3 = this.activity;
        homeActivity3.permissionGuideDialog = new FingerprintSetupDialog(homeActivity3, homeActivity3.nativeAdHolder);
        this.activity.permissionGuideDialog.show();
    }
}
