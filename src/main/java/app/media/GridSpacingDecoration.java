/*
 * Gives grid items a full spacing gap below and half a gap above, and splits horizontal spacing by
 * column, mirroring the outer edges when the layout is right-to-left.
 */
package app.media;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.LocaleHelper;
import def.app.AppContextHolder;

/** 列表项间距装饰器 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int   spacing;   // 间距大小
    public int   spanCount; // 列数

    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        // With spacing 16 and spanCount 3, position 4 is column 1, a middle column, so it gets 8
        // on each side. Position 3 is column 0 and gets 0 on the left and 16 on the right in
        // left-to-right layout. A spanCount of 1 always takes the column-0 branch.
        int column = position % spanCount;
        int intV = spanCount - 1;

        rect.bottom = spacing;
        rect.top = spacing >> 1;

        if (column == 0) {
            if (LocaleHelper.isRtlLayout(AppContextHolder.getContext())) {
                rect.left = spacing;
                rect.right = 0;
            } else {
                rect.left = 0;
                rect.right = spacing;
            }
        } else if (column == intV) {
            if (LocaleHelper.isRtlLayout(AppContextHolder.getContext())) {
                rect.left = 0;
                rect.right = spacing;
            } else {
                rect.left = spacing;
                rect.right = 0;
            }
        } else {
            rect.left =  spacing >> 1;
            rect.right =  spacing >> 1;
        }
    }
}
