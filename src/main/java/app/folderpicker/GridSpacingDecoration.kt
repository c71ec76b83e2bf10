/*
 * Sets per-item offsets for a grid RecyclerView. First-row items get a top gap only when
 * includeEdge is false. First and last columns get spacing on the outer side and edgeSpacing
 * toward the grid, mirrored for right-to-left layouts. Every item gets verticalSpacing below.
 */
package app.folderpicker

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.LocaleHelper
import def.app.AppContextHolder

class GridSpacingDecoration(
    val includeEdge: Boolean,
    val spacing :Int,
    val edgeSpacing :Int,
    val verticalSpacing : Int
) : RecyclerView.ItemDecoration(){
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The cast throws ClassCastException if the list uses any other layout manager, so this
        // decoration only fits grids.
        val layoutManager = (parent.layoutManager as GridLayoutManager)
        val spanCount: Int = layoutManager.spanCount

        val childCount: Int = (parent.layoutManager as GridLayoutManager).itemCount

        val childPosition = parent.getChildAdapterPosition(view)

        // 项目位于第一行时
        if (childPosition < spanCount) {
            if (!includeEdge){
                outRect.top = verticalSpacing
            }
        }
        // With spanCount 3, position 5 gives 5 % 3 = 2, so it takes the last-column branch. With
        // spanCount 1, every item takes this first-column branch. Middle columns keep zero
        // horizontal offsets.
        if (childPosition % spanCount == 0) {
            // 项目在第一列时，按布局方向设置左右边距
            if (LocaleHelper.isRtlLayout(AppContextHolder.appContext)){
                outRect.left = edgeSpacing
                outRect.right = spacing
            }else{
                outRect.left = spacing
                outRect.right = edgeSpacing
            }
        } else if (childPosition % spanCount == spanCount - 1) {
            // 项目在最后一列时，按布局方向设置左右边距
            if (LocaleHelper.isRtlLayout(AppContextHolder.appContext)){
                outRect.left = spacing
                outRect.right = edgeSpacing
            }else{
                outRect.left = edgeSpacing
                outRect.right = spacing
            }

        }
        outRect.bottom = verticalSpacing
    }

}
