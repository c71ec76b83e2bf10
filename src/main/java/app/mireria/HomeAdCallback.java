/*
 * Keeps a reference to the home activity for IntruderAskDialog's listener interface; no listener
 * methods are defined here.
 */
package app.mireria;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;

import app.dialog.security.IntruderAskDialog;

public class HomeAdCallback implements IntruderAskDialog.IntruderAskListener {
    public final HomeActivity homeActivity;

    public HomeAdCallback(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }
}
