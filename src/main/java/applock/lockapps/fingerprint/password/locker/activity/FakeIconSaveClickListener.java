package applock.lockapps.fingerprint.password.locker.activity;

import android.view.View;

import app.dialog.security.IconCamouflageConfirmDialog;
import app.analytics.AnalyticsSender;

public class FakeIconSaveClickListener implements View.OnClickListener {
    public final FakeIconActivity fakeIconActivity;
    public FakeIconSaveClickListener(FakeIconActivity fakeIconActivity) {
        this.fakeIconActivity = fakeIconActivity;
    }

    /**
     * Opens the confirm dialog for the pending icon. Callback declares no methods of its own. The
     * "iconcf_save_show" event is sent after show().
     */
    @Override
    public void onClick(View v) {
        IconCamouflageConfirmDialog dialog = new IconCamouflageConfirmDialog(fakeIconActivity, fakeIconActivity.pendingIcon);
        class Callback implements IconCamouflageConfirmDialog.IconConfirmListener {
        }
        dialog.confirmListener = new Callback();
        dialog.show();

        AnalyticsSender.sendGaEvent(fakeIconActivity, "iconcf_save_show", "");
    }
}
