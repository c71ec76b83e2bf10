/*
 * Keeps a reference to the settings activity for PasswordTypePopup's listener interface; no
 * listener methods are defined here.
 */
package app.mireria;

import applock.lockapps.fingerprint.password.locker.activity.SettingsActivity;
import applock.lockapps.fingerprint.password.locker.view.PasswordTypePopup;

public class SettingsPasswordTypeListener implements PasswordTypePopup.PasswordTypeListener {
    public final SettingsActivity activity;

    public SettingsPasswordTypeListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
