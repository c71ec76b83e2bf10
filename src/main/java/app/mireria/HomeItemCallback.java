package app.mireria;

import applock.lockapps.fingerprint.password.locker.activity.HomeActivity;

import app.adapter.LockAppAdapter;
import app.apps.AppInfo;

public class HomeItemCallback implements LockAppAdapter.LockToggleListener {
    public final HomeActivity activity;

    public HomeItemCallback(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override // app.adapter.LockAppAdapter.LockToggleListener
    public void onLockToggle(int i, AppInfo appInfo) {
        // The row position is ignored. The toggle depends only on appInfo, with false passed
        // through.
        HomeActivity.toggleAppLock(this.activity, appInfo, false);
    }
}
