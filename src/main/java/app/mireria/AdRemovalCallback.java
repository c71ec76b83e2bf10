/*
 * Receives the result of the remove-ads purchase started from the settings screen and updates that
 * screen. On success it hides the remove-ads entry, tears down ads, schedules a follow-up message,
 * asks menus to refresh and logs the purchase. On failure it may show a dialog.
 */
package app.mireria;

import android.view.View;
import applock.lockapps.fingerprint.password.locker.activity.SettingsActivity;
import applock.lockapps.fingerprint.password.locker.ads.IabLife;

import app.analytics.LogUtil;
import org.greenrobot.eventbus.EventBus;
import app.ads.banner.AdHelper;
import app.dialog.security.PlayStoreVersionDialog;
import def.event.RefreshMenuEvent;

public class AdRemovalCallback implements IabLife.PremiumListener {
    public final SettingsActivity activity;

    public AdRemovalCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // applock.lockapps.fingerprint.password.locker.ads.IabLife.PremiumListener
    public void onPurchaseSuccess() {
        // Any exception from these UI updates is caught and printed, so it does not propagate into
        // the billing callback.
        try {
            this.activity.removeAdView.setVisibility(View.GONE);
            AdHelper.destroyAds(this.activity);
            // Message 15 reaches the activity's handler one second later.
            this.activity.handler.sendEmptyMessageDelayed(15, 1000L);
            EventBus.getDefault().post(new RefreshMenuEvent());
            LogUtil.logMessage(this.activity, "Remove Ad purchase success.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // applock.lockapps.fingerprint.password.locker.ads.IabLife.PremiumListener
    public void onPurchaseFailed(boolean showDialog) {
        // The dialog appears only when the billing side asks for it.
        if (showDialog) {
            new PlayStoreVersionDialog(this.activity, null).show();
        }
    }
}
