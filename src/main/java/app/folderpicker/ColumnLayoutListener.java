/*
 * Once a layout pass completes, works out how many two-column rows of folder tiles fit in the
 * visible list height. It stores the result in AlbumHelper and then asks the fragment to update
 * its feedback layout. The height used is the larger of the list's measured height and the screen
 * minus the status bar, toolbar, tips and navigation areas. AlbumHelper.maxListHeight keeps the
 * largest height seen so far.
 */
package app.folderpicker;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.analytics.ScreenHelper;
import app.backup.AlbumHelper;

import selravex.applockfinger.fingerprintapplock.R;

public final class ColumnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PrivateFolderListFragment fragment;

    public ColumnLayoutListener(PrivateFolderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        ViewGroup recyclerView = fragment.recyclerView;
        if (recyclerView != null) {
            if (recyclerView.getViewTreeObserver() != null) {
                // Detaching the fragment's layoutListener here stops it from firing again on every
                // later layout pass.
                fragment.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(fragment.layoutListener);
            }

            float largeMargin = fragment.getResources().getDimension(R.dimen.cm_dp_70);
            float smallMargin = fragment.getResources().getDimension(R.dimen.cm_dp_20);
            int screenHeight = ScreenHelper.getInstance().getScreenHeight(fragment.getContext());
            int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(fragment.getActivity());
            int toolbarHeight = fragment.getActivity().findViewById(R.id.toolbar).getMeasuredHeight();
            int tipsHeight = fragment.vaultTips.getMeasuredHeight();
            int topHeight = statusBarHeight + toolbarHeight
                    + (tipsHeight == 0 ? (int) fragment.getResources().getDimension(R.dimen.cm_dp_40) : tipsHeight);
            float bottomHeight = ScreenHelper.getInstance().getNavigationBarHeight(fragment.getActivity()) + largeMargin;
            // Tile height for two columns separated by three small gaps, plus one gap. For a 1080
            // px wide screen and a 20 px gap: (1080 - 60) / 2 + 20 = 530.
            float itemHeight = (ScreenHelper.getInstance().getScreenWidth(fragment.getActivity()) - 3.0F * smallMargin) / 2 + smallMargin;
            int maxHeight = Math.max(fragment.recyclerView.getMeasuredHeight(), (int) (screenHeight - topHeight - bottomHeight));
            int savedHeight = AlbumHelper.maxListHeight;
            if (maxHeight > savedHeight) {
                AlbumHelper.maxListHeight = maxHeight;
            } else {
                maxHeight = savedHeight;
            }

            // count the rows of items that fit into the available height
            int rows = 1;
            // rows ends as the largest count from 1 to 9 whose total height stays below maxHeight
            // minus the large margin, or 1 if none does. With itemHeight 200, maxHeight 1000 and
            // margin 70, 4 rows fit (800 < 930), and layoutPosition becomes 7.
            for (int row = 1; row < 10 && !(row * itemHeight >= maxHeight - largeMargin); row++) {
                rows = row;
            }
            AlbumHelper.layoutPosition = rows * 2 - 1;
            fragment.updateFeedbackLayout();
        }

    }
}
