/*
 * Tells the grid layout how many columns each position spans. For every position it asks the
 * RecyclerView's current adapter for that item's view type.
 */
package app.mireria;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applock.lockapps.fingerprint.password.locker.activity.FakeIconActivity;

/** FakeIconActivity's three-column grid: a group header (view type 0) takes the whole row. */
public class FakeIconSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final FakeIconActivity activity;
    public final RecyclerView recyclerView;

    public FakeIconSpanSizeLookup(FakeIconActivity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getSpanSize(int position) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // With no adapter set, every item spans one column. The 3 matches the grid's three
        // columns, so a header fills its whole row.
        return adapter != null && adapter.getItemViewType(position) == 0 ? 3 : 1;
    }
}
