/*
 * Serves the search-results adapter, while LockAppActionListener serves the grid itself. Both end
 * in refreshSelectedApps on the same activity, so the confirm button reflects toggles made in
 * either list.
 */
package app.mireria;

import applock.lockapps.fingerprint.password.locker.activity.MultiLockAppActivity;

import app.adapter.MultiLockAdapter;

/**
 * Selection changes in the search results of the first-run grid. The results hold the same AppInfo
 * objects as the grid, so the grid is redrawn and the selection recounted.
 */
public class LockAppRefreshListener implements MultiLockAdapter.MultiSelectListener {
    public final MultiLockAppActivity activity;

    public LockAppRefreshListener(MultiLockAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged() {
        // When the grid adapter has not been set yet, only the recount runs.
        if (activity.appListAdapter != null) {
            activity.appListAdapter.notifyDataSetChanged();
        }
        MultiLockAppActivity.refreshSelectedApps(activity);
    }
}
