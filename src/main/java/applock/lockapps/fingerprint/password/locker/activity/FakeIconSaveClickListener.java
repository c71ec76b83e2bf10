package applock.lockapps.fingerprint.password.locker.activity;

import android.view.View;

import app.dialog.security.FakeIconEffectDialog;
import app.dialog.security.IconCamouflageConfirmDialog;
import app.analytics.AnalyticsSender;

public class FakeIconSaveClickListener implements View.OnClickListener {
    public final FakeIconActivity fakeIconActivity;
    public FakeIconSaveClickListener(FakeIconActivity fakeIconActivity) {
        this.fakeIconActivity = fakeIconActivity;
    }

    /**
     * Opens the confirm dialog for the pending icon; its Callback applies the icon on confirm. The
     * "iconcf_save_show" event is sent after show().
     */
    @Override
    public void onClick(View v) {
        IconCamouflageConfirmDialog dialog = new IconCamouflageConfirmDialog(fakeIconActivity, fakeIconActivity.pendingIcon);
        class Callback implements IconCamouflageConfirmDialog.IconConfirmListener {
            /**
             * Shows the non-cancelable "applying" sheet; message 10 switches the launcher
             * components a moment later, then closes the sheet and the app's screens.
             */
            @Override
            public void onConfirm() {
                fakeIconActivity.progressDialog = new FakeIconEffectDialog(fakeIconActivity);
                fakeIconActivity.progressDialog.show();
                fakeIconActivity.handler.sendEmptyMessageDelayed(10, 1500);
            }
        }
        dialog.listener = new Callback();
        dialog.show();

        AnalyticsSender.sendGaEvent(fakeIconActivity, "iconcf_save_show", "");
    }
}
