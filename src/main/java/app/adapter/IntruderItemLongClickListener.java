/*
 * A long press on an intruder row enters multi-select mode with that record already selected. It
 * sets the mode on both the activity and the adapter, refreshes the selection title and redraws
 * every row so each one shows an overlay.
 */
package app.adapter;

import android.view.View;

import applock.lockapps.fingerprint.password.locker.activity.IntruderMainActivity;

import app.mireria.IntruderCallback;
import def.model.AppLockRecord;

public class IntruderItemLongClickListener implements View.OnLongClickListener {
    public final AppLockRecord item;
    public final IntruderAdapter adapter;

    public IntruderItemLongClickListener(IntruderAdapter adapter, AppLockRecord item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        item.selected = true;
        if (adapter.selectionListener != null) {
            IntruderMainActivity activity = ((IntruderCallback) adapter.selectionListener).activity;
            activity.mode = 1;
            IntruderMainActivity.updateSelectionTitle(activity);
        }
        adapter.selectionMode = 1;
        // Every row switches from no overlay to a selected or unselected one, so the whole list is
        // refreshed.
        adapter.notifyDataSetChanged();
        // Returning true consumes the long press, so the row's click listener does not also fire
        // and toggle the record off again.
        return true;
    }
}
