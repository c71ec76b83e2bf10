/*
 * Forwards lock toggles from the app list adapter to HomeActivity.toggleAppLock for the given app.
 */
package app.mireria;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;

import app.adapter.LockAppAdapter;
import def.model.AppInfo;

public class HomeItemCallback implements LockAppAdapter.LockToggleListener {
    public final HomeActivity activity;

    public HomeItemCallback(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override // app.adapter.LockAppAdapter.LockToggleListener
    public void onLockChanged(int i, AppInfo appInfo) {
        // The position argument is ignored. Only the AppInfo and the fixed false flag are passed
        // on.
        HomeActivity.toggleAppLock(this.activity, appInfo, false);
    }
}
