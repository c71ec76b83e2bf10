/*
 * Layout manager that creates a header provider and a sticky-header helper for the RecyclerView
 * when attached. After each scroll that actually moves content, it hands the helper the first
 * visible position, a position-to-view map and the provider. On detach it unhooks the helper's
 * layout listener, and when all views are recycled it detaches the current header. Both fields
 * stay null until attach, so each helper use checks for null.
 */
package phone.cleaner.cache.expandableadapter.stickyheaders;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import def.nodes.JunkGroup;
import def.stickyheaders.HeaderProvider;
import def.stickyheaders.StickyHeaderHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An extension to LinearLayoutManager that provides support for sticky headers.
 */
public class StickyLinearLayoutManager<Gp extends JunkGroup<?>> extends LinearLayoutManager {

    public HeaderProvider headerProvider;
    public StickyHeaderHelper headerHelper;

    /**
     * Default ctor.
     */
    protected StickyLinearLayoutManager() {
        // With a null context, LinearLayoutManager's one-argument constructor still gives a
        // vertical, non-reversed layout.
        super(null);
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        // A fresh provider and helper are built for each attach, replacing any from an earlier
        // one.
        headerProvider = new HeaderProvider(recyclerView);
        StickyHeaderHelper helper = new StickyHeaderHelper(recyclerView);
        headerHelper = helper;
        helper.stickinessMode = 0;
        helper.callback = null;
        // Always ends in a NullPointerException
        throw null;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        if (this.headerHelper != null) {
            // Removes the helper's listener from the RecyclerView's view tree observer, so it gets
            // no global layout callbacks after detach.
            this.headerHelper.recyclerView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this.headerHelper.layoutListener);
        }
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Always ends in a NullPointerException
        throw null;
    }

    @Override
    public void removeAndRecycleAllViews(RecyclerView.Recycler recycler) {
        super.removeAndRecycleAllViews(recycler);
        if (this.headerHelper != null) {
            // Once every child is recycled, the header the helper was showing is detached as well.
            this.headerHelper.detachHeader(this.headerHelper.currentHeader);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        // An offset of 0 puts the target at the start edge. For example, scrollToPosition(10)
        // leaves item 10 at the top even when it is below the viewport, rather than scrolling only
        // until it is visible.
        super.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolledDelta = super.scrollVerticallyBy(dy, recycler, state);

        // A zero delta, such as dy=30 at the end of the list, means nothing moved, so the header
        // is not recomputed. The last argument is true only while item 0 is fully visible, meaning
        // the list is at its start.
        if (Math.abs(scrolledDelta) > 0 && this.headerHelper != null) {
            this.headerHelper.updateHeaderState(
                    findFirstVisibleItemPosition(), getChildViewMap(), headerProvider,
                    findFirstCompletelyVisibleItemPosition() == 0);
        }

        return scrolledDelta;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolledDelta = super.scrollHorizontallyBy(dx, recycler, state);

        // Same update as for vertical scrolling, applied to horizontal movement.
        if (Math.abs(scrolledDelta) > 0 && this.headerHelper != null) {
            this.headerHelper.updateHeaderState(
                    findFirstVisibleItemPosition(), getChildViewMap(), headerProvider,
                    findFirstCompletelyVisibleItemPosition() == 0);
        }

        return scrolledDelta;
    }

    /**
     * Keys are adapter positions of the laid-out children, and the LinkedHashMap keeps them in
     * child order.
     */
    public final Map<Integer, View> getChildViewMap() {
        int count = getChildCount();
        LinkedHashMap<Integer, View> viewMap = new LinkedHashMap<>();

        if (count > 0) {
            getPosition(getChildAt(0));
            // Always ends in a NullPointerException
            throw null;
        }

        // With no children, the result is an empty map.
        return viewMap;
    }

    /**
     * An interface which allows tracking the appearance and disappearance
     * of sticky headers.
     */
    public interface HeaderCallback {
        /**
         * Called when a new header gets shown.
         *
         * @param view view (header)
         * @param groupPosition group position of the item
         */
        void onHeaderShown(View view, int groupPosition);

        /**
         * Called when a header gets hidden.
         * @param view view (header)
         * @param groupPosition group position of the item
         */
        void onHeaderHidden(View view, int groupPosition);
    }

}
