/*
 * Gives GridLayoutManager the span of each position. It reads the view type from whatever adapter
 * the RecyclerView holds at the moment of the call. The 4 returned for headers must equal the
 * layout manager's span count: fewer leaves a header short of a full row, and more exceeds the
 * grid's width.
 */
package app.mireria;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applock.lockapps.fingerprint.password.locker.activity.MultiLockAppActivity;

import app.adapter.MultiLockAdapter;

/** Category header rows of the first-run grid take the whole row (4 columns); apps take one cell. */
public class MultiLockSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final MultiLockAppActivity activity;
    public final RecyclerView recyclerView;

    public MultiLockSpanSizeLookup(MultiLockAppActivity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getSpanSize(int position) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // View type 0 is a header. An adapter that is not a MultiLockAdapter, or no adapter at
        // all, makes every position one cell.
        if (adapter instanceof MultiLockAdapter && ((MultiLockAdapter) adapter).getItemViewType(position) == 0) {
            return 4;
        }
        return 1;
    }
}
