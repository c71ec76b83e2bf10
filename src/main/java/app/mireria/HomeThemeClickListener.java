/*
 * Each click starts ThemeActivity. The held HomeActivity is both the Intent's context and the
 * caller of startActivity. No extras or flags are set, so the launch mode declared for
 * ThemeActivity decides what repeated taps do.
 */
package app.mireria;

import android.content.Intent;
import android.view.View;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;
import applock.lockapps.fingerprint.password.locker.activity.ThemeActivity;

/** Home's lock-theme entry. */
public class HomeThemeClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public HomeThemeClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ThemeActivity.class));
    }
}
