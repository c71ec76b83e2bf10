/*
 * Spaces a two-column grid of intruder photos. Every cell gets 8dp above and below, 16dp on its
 * outer side and 8dp on its inner side, with both sizes converted to pixels through the activity
 * on each call.
 */
package app.mireria;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import applock.lockapps.fingerprint.password.locker.activity.IntruderMainActivity;

import app.analytics.AppUtils;

import selravex.applockfinger.fingerprintapplock.R;

public class IntruderItemDecoration extends RecyclerView.ItemDecoration {
    public final IntruderMainActivity activity;

    public IntruderItemDecoration(IntruderMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        IntruderMainActivity activity = this.activity;
        int gridMargin = AppUtils.getDimensionPx(activity, R.dimen.cm_dp_16);
        int gridSpacing = AppUtils.getDimensionPx(activity, R.dimen.cm_dp_8);
        rect.top = gridSpacing;
        rect.bottom = gridSpacing;
        // Even layout positions are treated as the left column. Position 0 gets left 16dp and
        // right 8dp, and position 1 gets left 8dp and right 16dp, so the gap between the two
        // columns is 16dp in total.
        if (recyclerView.getChildLayoutPosition(view) % 2 == 0) {
            rect.left = gridMargin;
            rect.right = gridSpacing;
        } else {
            rect.left = gridSpacing;
            rect.right = gridMargin;
        }
    }
}
