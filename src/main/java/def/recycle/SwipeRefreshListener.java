/*
 * Refresh handler that checks the activity's isLoading flag. While a load runs, it stops the
 * spinner itself, because this gesture starts no load that could end it; otherwise loadData runs.
 */
package def.recycle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import gallery.hidepictures.photovault.lockgallery.zl.activities.RecycleFolderActivity;

/** Pull-to-refresh on the recycle bin loads the bin again, unless a load is running. */
public class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final RecycleFolderActivity activity;

    public SwipeRefreshListener(RecycleFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.isLoading.get()) {
            activity.swipeRefresh.setRefreshing(false);
            return;
        }
        activity.loadData();
    }
}
