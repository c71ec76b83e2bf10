/*
 * Adds a gap above every instruction card except the first, so cards are spaced apart without
 * extra space at the top of the list. The 8dp size is converted to pixels through the activity
 * each time RecyclerView asks for offsets.
 */
package app.mireria;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import applock.lockapps.fingerprint.password.locker.activity.InstructionsActivity;

import app.analytics.AppUtils;

import selravex.applockfinger.fingerprintapplock.R;

public class InstructionsItemDecoration extends RecyclerView.ItemDecoration {
    public final InstructionsActivity activity;

    public InstructionsItemDecoration(InstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // Adapter position 0 keeps a zero top offset. A view whose position is NO_POSITION (-1),
        // such as one being removed, still gets the gap.
        if (recyclerView.getChildAdapterPosition(view) != 0) {
            InstructionsActivity activity = this.activity;
            rect.top = AppUtils.getDimensionPx(activity, R.dimen.cm_dp_8);
        }
    }
}
