/*
 * An intruder-alert listener that holds the home activity, so that handling the alert can reach
 * that screen.
 */
package app.dialog.security;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;

/** The home screen behind a new-intruder alert. */
public class HomeIntruderAlertListener implements IntruderAlertDialog.IntruderAlertListener {
    public final HomeActivity homeActivity;

    public HomeIntruderAlertListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }
}
