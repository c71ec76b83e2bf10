/*
 * On each click, starts SettingsActivity from the HomeActivity passed in, with an explicit intent
 * and no extras. It keeps no other state, so one instance can serve any number of views.
 */
package app.mireria;

import android.content.Intent;
import android.view.View;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;
import applock.lockapps.fingerprint.password.locker.activity.SettingsActivity;

/** Home's settings entry. */
public class HomeSettingsClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public HomeSettingsClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }
}
