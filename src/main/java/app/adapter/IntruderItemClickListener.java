/*
 * Handles a tap on an intruder row, with the outcome set by the adapter's selectionMode. In mode 0
 * it opens the detail screen, passing the record and its index. In any other mode it flips the
 * record's selected flag, redraws that row and refreshes the activity's selection title. The
 * activity is reached by casting the adapter's selectionListener to IntruderCallback.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import applock.lockapps.fingerprint.password.locker.activity.IntruderDetailActivity;
import applock.lockapps.fingerprint.password.locker.activity.IntruderMainActivity;

import app.mireria.IntruderCallback;
import def.model.AppLockRecord;

public class IntruderItemClickListener implements View.OnClickListener {
    public final AppLockRecord item;
    public final int position;
    public final IntruderAdapter adapter;

    public IntruderItemClickListener(IntruderAdapter adapter, int position, AppLockRecord item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectionMode == 0) {
            if (adapter.selectionListener != null) {
                IntruderCallback callback = (IntruderCallback) adapter.selectionListener;
                //打开入侵者详情
                if (position >= 0 && position < callback.activity.photos.size()) {
                    Activity activity = callback.activity;
                    if (item != null) {
                        Intent intent = new Intent(activity, IntruderDetailActivity.class);
                        // The detail screen receives the record under "extraData" and its index
                        // under "position".
                        intent.putExtra("extraData", item);
                        intent.putExtra("position", position);
                        activity.startActivity(intent);
                    }
                }
            }
        } else {
            item.selected = !item.selected;
            // Only this row's overlay changes, so only this row is redrawn.
            adapter.notifyItemChanged(position);
            if (adapter.selectionListener != null) {
                IntruderMainActivity.updateSelectionTitle(((IntruderCallback) adapter.selectionListener).activity);
            }
        }
    }
}
