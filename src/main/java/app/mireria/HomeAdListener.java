/*
 * Receives the home screen's purchase result. Success refreshes the options menu, tears down ads
 * and posts a delayed message, while failure can show a dialog.
 */
package app.mireria;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;
import applock.lockapps.fingerprint.password.locker.ads.IabLife;

import app.ads.banner.AdHelper;
import app.dialog.security.PlayStoreVersionDialog;

public class HomeAdListener implements IabLife.PremiumListener {
    public final HomeActivity activity;

    public HomeAdListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override // applock.lockapps.fingerprint.password.locker.ads.IabLife.PremiumListener
    public void onPurchaseSuccess() {
        // Exceptions are printed instead of thrown, so the billing callback is not interrupted.
        try {
            this.activity.invalidateOptionsMenu();
            AdHelper.destroyAds(this.activity);
            // Message 22 reaches the activity's handler one second later.
            this.activity.messageHandler.sendEmptyMessageDelayed(22, 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // applock.lockapps.fingerprint.password.locker.ads.IabLife.PremiumListener
    public void onPurchaseFailed(boolean showDialog) {
        // The dialog is shown only when requested, and a failure while showing it is printed.
        if (showDialog) {
            try {
                new PlayStoreVersionDialog(this.activity, null).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
