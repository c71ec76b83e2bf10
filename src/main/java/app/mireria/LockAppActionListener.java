/*
 * Passes every selection change of the grid's adapter to the static refreshSelectedApps with the
 * held activity. Unlike LockAppRefreshListener, it does not ask the grid adapter to redraw.
 */
package app.mireria;

import applock.lockapps.fingerprint.password.locker.activity.MultiLockAppActivity;

import app.adapter.MultiLockAdapter;

/** Selection changes in the first-run grid: the selected list and the confirm button follow. */
public class LockAppActionListener implements MultiLockAdapter.MultiSelectListener {
    public final MultiLockAppActivity activity;

    public LockAppActionListener(MultiLockAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged() {
        MultiLockAppActivity.refreshSelectedApps(activity);
    }
}
